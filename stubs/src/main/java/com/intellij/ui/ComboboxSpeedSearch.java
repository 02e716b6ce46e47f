// Stand-in for the host platform: type-to-find in a combo box (the stand-in adds none).
package com.intellij.ui;

import javax.swing.JComboBox;

public class ComboboxSpeedSearch {
  private ComboboxSpeedSearch() {
  }

  public static ComboboxSpeedSearch installOn(JComboBox<?> comboBox) {
    return new ComboboxSpeedSearch();
  }
}
