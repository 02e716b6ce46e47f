// Stand-in for the host platform: a settings page registered by a plugin, made on first use.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableWithId;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ConfigurableWrapper implements ConfigurableWithId {
  private final String id;
  private final Configurable configurable;

  public ConfigurableWrapper(String id, Configurable configurable) {
    this.id = id;
    this.configurable = configurable;
  }

  @Override
  public String getId() {
    return id;
  }

  /** The text shown beside the page's name (a marker of where its settings live); the stand-in shows none. */
  public void setMarkerText(String markerText) {
  }

  @Override
  public String getDisplayName() {
    return configurable.getDisplayName();
  }

  @Override
  public JComponent createComponent() {
    return configurable.createComponent();
  }

  @Override
  public boolean isModified() {
    return configurable.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    configurable.apply();
  }

  /** A page with child pages; a filter decides which children show. */
  public static class CompositeWrapper extends ConfigurableWrapper {
    private final List<Configurable> children;
    private Predicate<Configurable> filter = child -> true;

    public CompositeWrapper(String id, Configurable configurable, List<Configurable> children) {
      super(id, configurable);
      this.children = new ArrayList<>(children);
    }

    public void setFilter(Predicate<Configurable> filter) {
      this.filter = filter;
    }

    /** The children that the filter lets show. */
    public List<Configurable> getConfigurables() {
      return children.stream().filter(filter).toList();
    }
  }
}
