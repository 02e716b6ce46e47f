// Stand-in for the host platform: a list renderer that wraps another one (to show a cut row in full).
package com.intellij.ui;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public class ExpandedItemListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final ListCellRenderer<T> myWrappee;

  public ExpandedItemListCellRendererWrapper(ListCellRenderer<T> wrappee) {
    myWrappee = wrappee;
  }

  public ListCellRenderer<T> getWrappee() {
    return myWrappee;
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean focused) {
    return myWrappee.getListCellRendererComponent(list, value, index, selected, focused);
  }
}
