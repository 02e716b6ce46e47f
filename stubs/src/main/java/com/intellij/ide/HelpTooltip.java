// Stand-in for the host platform: a tooltip with a description.
package com.intellij.ide;

import javax.swing.JComponent;
import java.awt.Component;

public class HelpTooltip {
  private String description;

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  /** Shows the description as the component's tooltip. */
  public void installOn(JComponent component) {
    component.setToolTipText(description);
  }

  /** Removes the tooltip installed on the component. */
  public static void dispose(Component component) {
    if (component instanceof JComponent) ((JComponent)component).setToolTipText(null);
  }

  /** Hides the tooltip of the component if it shows; Swing hides tooltips itself, so there is nothing to do. */
  public static void hide(Component component) {
  }
}
