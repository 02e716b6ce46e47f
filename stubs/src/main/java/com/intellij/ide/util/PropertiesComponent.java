// Stand-in for the host platform: the application's named settings, kept in memory.
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class PropertiesComponent {
  private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() {
    return ApplicationManager.getApplication().getService(PropertiesComponent.class);
  }

  public boolean getBoolean(String name) {
    return Boolean.parseBoolean(values.get(name));
  }

  public void setValue(String name, boolean value) {
    values.put(name, String.valueOf(value));
  }

  /** The value, or null when it is not set. */
  public String getValue(String name) {
    return values.get(name);
  }

  public void setValue(String name, String value) {
    if (value == null) values.remove(name);
    else values.put(name, value);
  }
}
