// Stand-in for the host platform: hears when the breadcrumbs of an editor change.
package com.intellij.xml.breadcrumbs;

import com.intellij.ui.components.breadcrumbs.Crumb;

public interface BreadcrumbListener {
  void breadcrumbsChanged(Iterable<Crumb> crumbs);
}
