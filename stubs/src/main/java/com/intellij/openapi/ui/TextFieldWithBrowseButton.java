// Stand-in for the host platform: a text field with a browse button beside it.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField;
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton(JTextField field, Disposable parentDisposable) {
    super(new BorderLayout());
    myTextField = field != null ? field : new JTextField();
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  /** Called when the browse button is pressed. */
  public void addActionListener(ActionListener listener) {
    myButton.addActionListener(listener);
  }
}
