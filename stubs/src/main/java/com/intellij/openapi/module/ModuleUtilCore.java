// Stand-in for the host platform: finding the module of a PSI element.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  /** The module whose content holds the element's file (or folder), or null. */
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFileSystemItem item = element instanceof PsiFileSystemItem ? (PsiFileSystemItem)element : element.getContainingFile();
    Project project = element.getProject();
    VirtualFile file = item == null ? null : item.getVirtualFile();
    if (file == null || project == null) return null;
    return ProjectFileIndex.getInstance(project).getModuleForFile(file);
  }
}
