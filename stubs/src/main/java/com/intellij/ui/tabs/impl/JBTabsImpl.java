// Stand-in for the host platform: a Swing strip of tabs with a border of some thickness.
package com.intellij.ui.tabs.impl;

import com.intellij.ui.tabs.JBTabs;
import javax.swing.JPanel;

public class JBTabsImpl extends JPanel implements JBTabs {
  public int getBorderThickness() {
    return 1;
  }
}
