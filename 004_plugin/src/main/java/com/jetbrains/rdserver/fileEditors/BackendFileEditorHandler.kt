package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project

/** Lets a kind of editor say where a follower goes to follow it (an extension); others are followed to their file. */
interface BackendFileEditorHandler {
  /** Where to open the follower's editor to follow the lead's [editor], or null if this handler does not know it. */
  fun createFollowNavigatable(project: Project, editor: FileEditor): FileEditorNavigatable?

  companion object {
    val EP_NAME: ExtensionPointName<BackendFileEditorHandler> = ExtensionPointName.create("com.intellij.backendFileEditorHandler")
  }
}
