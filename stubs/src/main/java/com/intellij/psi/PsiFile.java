// Stand-in for the host platform: a parsed file, the root of its tree.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Override
  default PsiFile getContainingFile() {
    return this;
  }

  @Override
  default void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  default String getName() {
    return null;
  }

  default com.intellij.lang.Language getLanguage() {
    return null;
  }

  /** The file this one was copied from, or this file itself. */
  default PsiFile getOriginalFile() {
    return this;
  }

  /** The document of the file's text, the same one each time. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    return PsiDocumentManager.getInstance(getProject()).getDocument(this);
  }

  /** The leaf element at the offset, or null. */
  default PsiElement findElementAt(int offset) {
    PsiElement element = this;
    while (element.getChildren().length > 0) {
      PsiElement next = null;
      for (PsiElement child : element.getChildren()) {
        com.intellij.openapi.util.TextRange range = child.getTextRange();
        if (range != null && range.getStartOffset() <= offset && offset < range.getEndOffset()) next = child;
      }
      if (next == null) return element == this ? null : element;
      element = next;
    }
    return element == this ? null : element;
  }

  /** The file this one was parsed from, or null for a file only in memory. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  default PsiDirectory getContainingDirectory() {
    return null;
  }
}
