// Stand-in for the host platform: how action buttons paint.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Graphics;

public abstract class ActionButtonLook {
  /** Paints a hovered or pushed button with the look and feel's button colours. */
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook() {
  };

  public void paintBackground(Graphics g, JComponent component) {
    int state = component instanceof ActionButtonComponent ? ((ActionButtonComponent)component).getPopState() : ActionButtonComponent.NORMAL;
    if (state == ActionButtonComponent.NORMAL) return;
    Color color = UIManager.getColor(state == ActionButtonComponent.PUSHED ? "Button.select" : "Button.light");
    g.setColor(color != null ? color : Color.LIGHT_GRAY);
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }

  /** The stand-in's look keeps no look-and-feel state to update. */
  public void updateUI() {
  }
}
