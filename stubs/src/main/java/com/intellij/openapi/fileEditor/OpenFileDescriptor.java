// Stand-in for the host platform: a file of a project to open in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor implements FileEditorNavigatable {
  private final Project project;
  private final VirtualFile file;

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this.project = project;
    this.file = file;
  }

  public Project getProject() {
    return project;
  }

  @Override
  public VirtualFile getFile() {
    return file;
  }
}
