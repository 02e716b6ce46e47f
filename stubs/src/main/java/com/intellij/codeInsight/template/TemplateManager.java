// Stand-in for the host platform: starts live templates. Without a user to step through the variables, each
// keeps the value it starts with and the template finishes at once.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TemplateManager {
  private static final TemplateManager INSTANCE = new TemplateManager();

  public static TemplateManager getInstance(Project project) {
    return INSTANCE;
  }

  /** Puts the template's text, with its variables' values, at the caret. */
  public void startTemplate(Editor editor, Template template, TemplateEditingListener listener) {
    Map<String, String> values = new LinkedHashMap<>();
    String text = template.getTemplateText();
    for (int i = 0; i < template.getVariableCount(); i++) {
      String value = template.getDefaultValueAt(i) == null ? "" : template.getDefaultValueAt(i);
      values.put(template.getVariableNameAt(i), value);
      text = text.replace("$" + template.getVariableNameAt(i) + "$", value);
    }
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
    if (listener != null) {
      listener.beforeTemplateFinished(new TemplateState(values), template);
      listener.templateFinished(template, false);
    }
  }
}
