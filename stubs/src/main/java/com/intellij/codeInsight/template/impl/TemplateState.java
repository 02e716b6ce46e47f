// Stand-in for the host platform: a template being filled in, with the values of its variables.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.TextResult;

import java.util.Map;

public class TemplateState {
  private final Map<String, String> myValues;

  public TemplateState(Map<String, String> values) {
    myValues = values;
  }

  public TextResult getVariableValue(String variableName) {
    String value = myValues.get(variableName);
    return value == null ? null : new TextResult(value);
  }
}
