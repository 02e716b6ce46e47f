// Stand-in for the host platform: a notification strip with a text, shown above an editor.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditorNotificationPanel extends JPanel {
  public enum Status { Info, Warning }

  private final Status status;
  private final JLabel label = new JLabel();

  public EditorNotificationPanel(Status status) {
    super(new BorderLayout());
    this.status = status;
    add(label, BorderLayout.CENTER);
  }

  /** A strip of the background colour; its status is Warning. */
  public EditorNotificationPanel(java.awt.Color background) {
    this(Status.Warning);
    setBackground(background);
  }

  /** What closing the strip does; the stand-in's strip is not closed. */
  public void setCloseAction(Runnable action) {
  }

  public Status getStatus() {
    return status;
  }

  public void setText(String text) {
    label.setText(text);
  }

  public String getText() {
    return label.getText();
  }
}
