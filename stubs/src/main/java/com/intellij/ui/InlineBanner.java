// Stand-in for the host platform: a banner inside a panel, with a message, an icon, action links and a close button.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final EditorNotificationPanel.Status status;
  private final JLabel message;
  private final JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JButton closeButton = new JButton("\u00d7");

  public InlineBanner(String message, EditorNotificationPanel.Status status) {
    super(new BorderLayout());
    this.status = status;
    this.message = new JLabel(message);
    add(this.message, BorderLayout.NORTH);
    add(actions, BorderLayout.CENTER);
    closeButton.addActionListener(e -> setVisible(false));
    add(closeButton, BorderLayout.EAST);
  }

  public InlineBanner(String message) {
    this(message, EditorNotificationPanel.Status.Info);
  }

  public EditorNotificationPanel.Status getStatus() {
    return status;
  }

  public InlineBanner setIcon(Icon icon) {
    message.setIcon(icon);
    return this;
  }

  /** Adds an action link that runs the action when clicked. */
  public InlineBanner addAction(String name, Runnable action) {
    JButton link = new JButton(name);
    link.addActionListener(e -> action.run());
    actions.add(link);
    return this;
  }

  public InlineBanner showCloseButton(boolean visible) {
    closeButton.setVisible(visible);
    return this;
  }
}
