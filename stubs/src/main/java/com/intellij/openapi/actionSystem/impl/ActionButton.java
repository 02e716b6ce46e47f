// Stand-in for the host platform: a button that shows an action.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionButtonComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

public class ActionButton extends JComponent implements ActionButtonComponent {
  private final AnAction action;
  private final Presentation presentation;
  private final String place;

  public ActionButton(AnAction action, Presentation presentation, String place) {
    this.action = action;
    this.presentation = presentation;
    this.place = place;
  }

  public AnAction getAction() {
    return action;
  }

  public Presentation getPresentation() {
    return presentation;
  }

  public String getPlace() {
    return place;
  }

  @Override
  public int getPopState() {
    return NORMAL;
  }
}
