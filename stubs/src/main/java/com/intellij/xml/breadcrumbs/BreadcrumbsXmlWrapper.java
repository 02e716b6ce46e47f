// Stand-in for the host platform: the breadcrumbs of editors; the stand-in keeps the listeners, it computes no crumbs.
package com.intellij.xml.breadcrumbs;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BreadcrumbsXmlWrapper {
  private static final Key<List<BreadcrumbListener>> LISTENERS = Key.create("BreadcrumbsXmlWrapper.listeners");

  private BreadcrumbsXmlWrapper() {
  }

  /** Tells the listener each time the editor's breadcrumbs change. */
  public static void addBreadcrumbListener(Editor editor, BreadcrumbListener listener) {
    synchronized (LISTENERS) {
      List<BreadcrumbListener> listeners = editor.getUserData(LISTENERS);
      if (listeners == null) editor.putUserData(LISTENERS, listeners = new CopyOnWriteArrayList<>());
      listeners.add(listener);
    }
  }
}
