// Stand-in for the host platform: a combo box model that keeps its items sorted.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class SortedComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<>();
  private Object mySelected;

  public SortedComboBoxModel(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  public synchronized void add(T item) {
    int index = 0;
    while (index < myItems.size() && myComparator.compare(myItems.get(index), item) <= 0) index++;
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  public void addAll(Collection<? extends T> items) {
    items.forEach(this::add);
  }

  public synchronized void clear() {
    int size = myItems.size();
    myItems.clear();
    mySelected = null;
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public synchronized List<T> getItems() {
    return new ArrayList<>(myItems);
  }

  @Override
  public synchronized int getSize() {
    return myItems.size();
  }

  @Override
  public synchronized T getElementAt(int index) {
    return myItems.get(index);
  }

  @Override
  public void setSelectedItem(Object item) {
    mySelected = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public Object getSelectedItem() {
    return mySelected;
  }
}
