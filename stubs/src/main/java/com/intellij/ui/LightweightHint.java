// Stand-in for the host platform: a hint: a component shown over a window until it is hidden.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LightweightHint {
  private final JComponent component;
  private final List<HintListener> listeners = new CopyOnWriteArrayList<>();
  private Popup popup;

  public LightweightHint(JComponent component) {
    this.component = component;
  }

  public JComponent getComponent() {
    return component;
  }

  public boolean isVisible() {
    return popup != null;
  }

  /** Shows the hint at the point of the owner (a point of the screen where the owner is null). */
  public void show(Component owner, Point point) {
    hide();
    Point screen = new Point(point);
    if (owner != null && owner.isShowing()) {
      Point origin = owner.getLocationOnScreen();
      screen.translate(origin.x, origin.y);
    }
    popup = PopupFactory.getSharedInstance().getPopup(owner, component, screen.x, screen.y);
    popup.show();
  }

  /** Hides the hint and tells the listeners, once. */
  public void hide() {
    Popup shown = popup;
    if (shown == null) return;
    popup = null;
    shown.hide();
    EventObject event = new EventObject(this);
    for (HintListener listener : listeners) listener.hintHidden(event);
  }

  public void addHintListener(HintListener listener) {
    listeners.add(listener);
  }

  public void removeHintListener(HintListener listener) {
    listeners.remove(listener);
  }
}
