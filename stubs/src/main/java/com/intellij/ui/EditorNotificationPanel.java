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
