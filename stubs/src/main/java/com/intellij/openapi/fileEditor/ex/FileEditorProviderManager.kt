// Stand-in for the host platform: the providers of file editors (extensions, "fileEditorProvider") that accept a file.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class FileEditorProviderManager private constructor() {
  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> =
    EP.extensionList.filter { it.accept(project, file) }

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)

  companion object {
    private val EP = ExtensionPointName<FileEditorProvider>("com.intellij.fileEditorProvider")
    private val instance = FileEditorProviderManager()

    @JvmStatic
    fun getInstance(): FileEditorProviderManager = instance
  }
}
