// Stand-in for the host platform: a popup's title bar that shows a text with an icon.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import java.awt.BorderLayout;

public class TitlePanel extends CaptionPanel {
  private final JLabel myLabel = new JLabel();

  public TitlePanel(Icon regular, Icon inactive) {
    super();
    setLayout(new BorderLayout());
    myLabel.setIcon(regular);
    add(myLabel, BorderLayout.CENTER);
  }

  public void setText(String text) {
    myLabel.setText(text);
  }
}
