// Stand-in for the host platform: changes the settings pages a settings dialog shows (extension com.intellij.configurablesPatcher).
package com.intellij.ide.actions;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import java.util.List;

public interface ConfigurablesPatcher {
  void modifyOriginalConfigurablesList(List<Configurable> originalConfigurables, Project project);
}
