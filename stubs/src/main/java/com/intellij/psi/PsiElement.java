// Stand-in for the host platform: an element of a parsed file's tree.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

/**
 * Each member returns its type's simplest value unless an implementation says more, so an implementation
 * gives only what its users read.
 */
public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  default Project getProject() {
    PsiFile file = getContainingFile();
    return file != null && file != this ? file.getProject() : null;
  }

  default PsiFile getContainingFile() {
    return null;
  }

  default String getText() {
    return null;
  }

  /** The element's range in its file. */
  default TextRange getTextRange() {
    return null;
  }

  default PsiElement[] getChildren() {
    return EMPTY_ARRAY;
  }

  default PsiElement getParent() {
    return null;
  }

  /** The child before this one in its parent, or null. */
  default PsiElement getPrevSibling() {
    PsiElement parent = getParent();
    if (parent == null) return null;
    PsiElement[] siblings = parent.getChildren();
    for (int i = 1; i < siblings.length; i++) {
      if (siblings[i] == this) return siblings[i - 1];
    }
    return null;
  }

  /** The child after this one in its parent, or null. */
  default PsiElement getNextSibling() {
    PsiElement parent = getParent();
    if (parent == null) return null;
    PsiElement[] siblings = parent.getChildren();
    for (int i = 0; i + 1 < siblings.length; i++) {
      if (siblings[i] == this) return siblings[i + 1];
    }
    return null;
  }

  default PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  default PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  default void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default boolean textMatches(CharSequence text) {
    return text.toString().equals(getText());
  }

  /** Puts the new element in this one's place; the stand-in's trees are not changed, so it gives null. */
  default PsiElement replace(PsiElement newElement) {
    return null;
  }
}
