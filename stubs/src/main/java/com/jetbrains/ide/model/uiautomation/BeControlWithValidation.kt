// Stand-in for the host platform: the protocol model of a control whose input is validated, and the validation's result.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControlWithValidation : BeControl() {
  /** The last validation's result; none before the first. */
  val validationResult: Property<BeValidationResult?> = Property(null)
}

data class BeValidationResult(val state: ValidationStates, val message: String?)

@Suppress("EnumEntryName")
enum class ValidationStates { validationPassed, validationWarning, validationError }
