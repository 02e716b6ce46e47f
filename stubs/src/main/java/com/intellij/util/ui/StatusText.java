// Stand-in for the host platform: the text a component shows in place of its empty content.
package com.intellij.util.ui;

public class StatusText {
  private String text = "";

  public StatusText setText(String text) {
    this.text = text;
    return this;
  }
}
