// Stand-in for the host platform: the control DSL's builders of text boxes, grids, icons, labels and rich text.
package com.jetbrains.rd.ui.bedsl.dsl

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.extend
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import javax.swing.Icon

/** Text drawn with the attributes. */
class RichText(val text: String, val attributes: SimpleTextAttributes)

/** A text box kept in step with the property both ways while the lifetime lives. */
fun textBox(property: IProperty<String>, lifetime: Lifetime): BeTextBox {
  val box = BeTextBox(property.value)
  property.advise(lifetime) { box.text.set(it) }
  box.text.advise(lifetime) { property.set(it) }
  return box
}

fun horizontalGrid(init: BeGrid.() -> Unit): BeGrid = BeGrid().apply(init)

/** Makes the element the grid's only one. */
fun BeGrid.setElement(element: BeControl) {
  items.clear()
  items.add(element)
}

fun icon(lifetime: Lifetime, icon: IPropertyView<Icon?>): BeIcon = BeIcon().also { model -> icon.advise(lifetime) { model.icon.set(it) } }

fun label(text: String): BeLabel = BeLabel(text)

fun richText(text: RichText): BeRichText = BeRichText(text)

/** The control, shown with the margin around it. */
fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { extend("margin") { margin } }

/** Validates each text the box gets and keeps the result in the box's validation result. */
fun <T : BeTextBox> T.withValidationRule(lifetime: Lifetime, validator: (String) -> ValidationCheckResult): T = apply {
  text.advise(lifetime) { value ->
    val result = validator(value)
    validationResult.set(BeValidationResult(result.validationState, result.errorText))
  }
}
