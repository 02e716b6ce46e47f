// Stand-in for the host platform: a live template, a text with variables the user steps through.
package com.intellij.codeInsight.template;

public abstract class Template {
  public abstract String getTemplateText();

  /** Adds a variable that the text names as $name$, with the value it starts with. */
  public abstract void addVariable(String name, String defaultValue, boolean isAlwaysStopAt);

  public abstract int getVariableCount();

  public abstract String getVariableNameAt(int i);

  public abstract String getDefaultValueAt(int i);
}
