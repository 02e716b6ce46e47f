// Stand-in for the host platform: how a file is opened in a tab.
package com.intellij.openapi.fileEditor.impl

data class FileEditorOpenOptions(
  val selectAsCurrent: Boolean = true,
  val reuseOpen: Boolean = false,
  val requestFocus: Boolean = false,
)
