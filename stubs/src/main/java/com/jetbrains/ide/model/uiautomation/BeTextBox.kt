// Stand-in for the host platform: the protocol model of a text field whose text the client may change.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeTextBox(initialText: String) : BeControlWithValidation() {
  val text: Property<String> = Property(initialText)
}
