// Stand-in for the host platform: the tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Map<Disposable, Boolean> ourDisposed = new IdentityHashMap<>();

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override
      public void dispose() {
      }

      @Override
      public String toString() {
        return debugName;
      }
    };
  }

  /** Disposes the child when the parent is disposed; a parent disposed already disposes the child at once. */
  public static void register(Disposable parent, Disposable child) {
    boolean parentGone;
    synchronized (ourChildren) {
      parentGone = ourDisposed.containsKey(parent);
      if (!parentGone) ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
    }
    if (parentGone) dispose(child);
  }

  public static boolean isDisposed(Disposable disposable) {
    synchronized (ourChildren) {
      return ourDisposed.containsKey(disposable);
    }
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (ourChildren) {
      if (ourDisposed.put(disposable, Boolean.TRUE) != null) return;
      children = ourChildren.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    }
    disposable.dispose();
  }
}
