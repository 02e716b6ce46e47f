// Stand-in for the host platform: a live template kept as its text and its variables.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplateImpl extends Template {
  private final String text;
  private final List<String[]> variables = new ArrayList<>();

  public TemplateImpl(String text) {
    this.text = text;
  }

  @Override
  public String getTemplateText() {
    return text;
  }

  @Override
  public void addVariable(String name, String defaultValue, boolean isAlwaysStopAt) {
    variables.add(new String[]{name, defaultValue});
  }

  @Override
  public int getVariableCount() {
    return variables.size();
  }

  @Override
  public String getVariableNameAt(int i) {
    return variables.get(i)[0];
  }

  @Override
  public String getDefaultValueAt(int i) {
    return variables.get(i)[1];
  }
}
