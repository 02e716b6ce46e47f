// Stand-in for the host platform: searches in a tree of elements.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiTreeUtil {
  /** The descendants of the element (not the element itself) of the class, in tree order. */
  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null) collect(element, aClass, result);
    return result;
  }

  private static <T extends PsiElement> void collect(PsiElement element, Class<? extends T> aClass, List<T> result) {
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      collect(child, aClass, result);
    }
  }

  /** The nearest ancestor of the class, starting at the element itself unless strict. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    PsiElement current = element == null ? null : strict ? element.getParent() : element;
    while (current != null) {
      if (aClass.isInstance(current)) return aClass.cast(current);
      if (current instanceof com.intellij.psi.PsiFile) return null;
      current = current.getParent();
    }
    return null;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /** The nearest ancestor that is any of the classes, starting at the element itself unless strict. */
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, boolean strict, Class<? extends T>... classes) {
    PsiElement current = element == null ? null : strict ? element.getParent() : element;
    while (current != null) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(current)) return aClass.cast(current);
      }
      if (current instanceof com.intellij.psi.PsiFile) return null;
      current = current.getParent();
    }
    return null;
  }

  /** Whether the ancestor is the element or above it; strict leaves the element itself out. */
  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    PsiElement current = strict ? element.getParent() : element;
    while (current != null) {
      if (current == ancestor) return true;
      if (current instanceof com.intellij.psi.PsiFile) return false;
      current = current.getParent();
    }
    return false;
  }

  /** The deepest element above or at both, or null when they are in different trees. */
  public static PsiElement findCommonParent(PsiElement first, PsiElement second) {
    for (PsiElement current = first; current != null; current = current.getParent()) {
      if (isAncestor(current, second, false)) return current;
      if (current instanceof com.intellij.psi.PsiFile) return null;
    }
    return null;
  }

  /** The first leaf at or under the element. */
  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement current = element;
    while (current.getFirstChild() != null) current = current.getFirstChild();
    return current;
  }

  /** The last leaf at or under the element. */
  public static PsiElement getDeepestLast(PsiElement element) {
    PsiElement current = element;
    while (current.getLastChild() != null) current = current.getLastChild();
    return current;
  }

  /** The leaf just after the element in tree order, or null. */
  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement current = element;
    while (current != null) {
      PsiElement next = current.getNextSibling();
      if (next != null) return getDeepestFirst(next);
      current = current.getParent();
      if (current instanceof com.intellij.psi.PsiFile) return null;
    }
    return null;
  }

  /** The next leaf that is neither white space nor a comment, or null. */
  public static PsiElement nextCodeLeaf(PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf instanceof com.intellij.psi.PsiWhiteSpace || leaf instanceof com.intellij.psi.PsiComment) leaf = nextLeaf(leaf);
    return leaf;
  }

  /** The previous leaf that is neither white space nor a comment, or null. */
  public static PsiElement prevCodeLeaf(PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf instanceof com.intellij.psi.PsiWhiteSpace || leaf instanceof com.intellij.psi.PsiComment) leaf = prevLeaf(leaf);
    return leaf;
  }

  /** The leaf just before the element in tree order, or null. */
  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement current = element;
    while (current != null) {
      PsiElement prev = current.getPrevSibling();
      if (prev != null) {
        while (prev.getLastChild() != null) prev = prev.getLastChild();
        return prev;
      }
      current = current.getParent();
      if (current instanceof com.intellij.psi.PsiFile) return null;
    }
    return null;
  }
}
