// Stand-in for the host platform: the look of an HTML pane (the stand-in keeps Swing's).
package com.intellij.ui.components

class JBHtmlPaneStyleConfiguration
