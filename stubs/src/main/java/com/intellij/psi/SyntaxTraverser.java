// Stand-in for the host platform: walks a tree of elements from a root, parents before children.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class SyntaxTraverser<T extends PsiElement> implements Iterable<T> {
  private final T root;
  private final TextRange range;

  /** Steps along the tree from an element. */
  public final Api<T> api = new Api<>();

  private SyntaxTraverser(T root, TextRange range) {
    this.root = root;
    this.range = range;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(null, null);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return new SyntaxTraverser<>(root, null);
  }

  public SyntaxTraverser<T> withRoot(T root) {
    return new SyntaxTraverser<>(root, range);
  }

  /** Keeps only the elements (and looks only under those) whose text overlaps the range. */
  public SyntaxTraverser<T> onRange(TextRange range) {
    return new SyntaxTraverser<>(root, range);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<T> iterator() {
    List<T> result = new ArrayList<>();
    Deque<PsiElement> stack = new ArrayDeque<>();
    if (root != null) stack.push(root);
    while (!stack.isEmpty()) {
      PsiElement element = stack.pop();
      if (!overlaps(element)) continue;
      result.add((T)element);
      PsiElement[] children = element.getChildren();
      for (int i = children.length - 1; i >= 0; i--) stack.push(children[i]);
    }
    return result.iterator();
  }

  private boolean overlaps(PsiElement element) {
    if (range == null) return true;
    TextRange elementRange = element.getTextRange();
    return elementRange == null ||
           elementRange.getStartOffset() < range.getEndOffset() && range.getStartOffset() < elementRange.getEndOffset();
  }

  public static final class Api<T extends PsiElement> {
    /** The element and its ancestors, nearest first. */
    @SuppressWarnings("unchecked")
    public com.intellij.util.containers.JBIterable<T> parents(T element) {
      List<T> result = new ArrayList<>();
      for (PsiElement e = element; e != null; e = e.getParent()) result.add((T)e);
      return com.intellij.util.containers.JBIterable.from(result);
    }
  }
}
