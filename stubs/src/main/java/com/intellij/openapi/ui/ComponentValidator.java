// Stand-in for the host platform: shows a component's validation message, with links in it.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkListener;

public class ComponentValidator {
  public ComponentValidator(Disposable parentDisposable) {
  }

  public ComponentValidator withHyperlinkListener(HyperlinkListener listener) {
    return this;
  }

  /** Becomes the component's validator (kept as its client property). */
  public ComponentValidator installOn(JComponent component) {
    component.putClientProperty(ComponentValidator.class, this);
    return this;
  }

  public static ComponentValidator getInstance(JComponent component) {
    return (ComponentValidator)component.getClientProperty(ComponentValidator.class);
  }
}
