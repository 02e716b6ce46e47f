// Stand-in for the host platform: the editors (with their providers) that a file's tab is made of.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

class EditorCompositeModel(val fileEditorAndProviderList: List<FileEditorWithProvider>)
