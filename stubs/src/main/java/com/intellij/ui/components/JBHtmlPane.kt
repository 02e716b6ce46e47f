// Stand-in for the host platform: a read-only HTML pane that applies its configuration's style sheet.
package com.intellij.ui.components

import javax.swing.JEditorPane
import javax.swing.text.html.HTMLDocument
import javax.swing.text.html.HTMLEditorKit

open class JBHtmlPane(styleConfiguration: JBHtmlPaneStyleConfiguration, paneConfiguration: JBHtmlPaneConfiguration) : JEditorPane() {
  init {
    isEditable = false
    editorKit = HTMLEditorKit()
    (document as HTMLDocument).styleSheet.addRule(paneConfiguration.customStyleSheet)
  }
}
