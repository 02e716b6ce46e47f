// Stand-in for the host platform: what an HTML pane adds to its content, such as a custom style sheet.
package com.intellij.ui.components

class JBHtmlPaneConfiguration(builder: Builder.() -> Unit = {}) {
  val customStyleSheet: String

  init {
    customStyleSheet = Builder().apply(builder).styleSheet
  }

  class Builder {
    internal var styleSheet: String = ""

    fun customStyleSheet(styleSheet: String) {
      this.styleSheet += styleSheet
    }
  }
}
