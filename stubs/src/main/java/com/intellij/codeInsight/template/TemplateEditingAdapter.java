// Stand-in for the host platform: a template listener that hears nothing unless told to.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public abstract class TemplateEditingAdapter implements TemplateEditingListener {
  @Override
  public void beforeTemplateFinished(TemplateState state, Template template) {
  }

  @Override
  public void templateFinished(Template template, boolean brokenOff) {
  }
}
