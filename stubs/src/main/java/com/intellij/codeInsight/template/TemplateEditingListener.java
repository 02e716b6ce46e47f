// Stand-in for the host platform: hears how the filling in of a template goes.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public interface TemplateEditingListener {
  void beforeTemplateFinished(TemplateState state, Template template);

  void templateFinished(Template template, boolean brokenOff);
}
