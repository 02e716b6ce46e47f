// Stand-in for the host platform: the editors of one file's tab.
package com.intellij.openapi.fileEditor

interface FileEditorComposite {
  val allEditors: List<FileEditor>

  companion object {
    /** No tab: the file was not opened. */
    val EMPTY: FileEditorComposite = object : FileEditorComposite {
      override val allEditors: List<FileEditor> get() = emptyList()
    }
  }
}
