// Stand-in for the host platform: the settings page of the plug-ins; the stand-in's page is empty.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PluginManagerConfigurable implements Configurable {
  @Override
  public String getDisplayName() {
    return "Plugins";
  }

  @Override
  public JComponent createComponent() {
    return new JPanel();
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }

  public void disposeUIResources() {
  }
}
