// Stand-in for the host platform: one breadcrumb (an element around the caret, outermost first).
package com.intellij.ui.components.breadcrumbs;

public interface Crumb {
  String getText();
}
