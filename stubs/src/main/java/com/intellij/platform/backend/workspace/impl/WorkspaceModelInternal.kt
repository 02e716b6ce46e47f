// Stand-in for the host platform: the workspace model's calls for replacing the model at once.
package com.intellij.platform.backend.workspace.impl

import com.intellij.platform.backend.workspace.BuilderSnapshot
import com.intellij.platform.backend.workspace.StorageReplacement
import com.intellij.platform.backend.workspace.WorkspaceModel

interface WorkspaceModelInternal : WorkspaceModel {
  fun getBuilderSnapshot(): BuilderSnapshot

  /** Applies the replacement unless the model changed since its snapshot was taken; false then. */
  fun replaceProjectModel(replacement: StorageReplacement): Boolean
}
