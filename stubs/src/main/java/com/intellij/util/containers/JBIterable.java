// Stand-in for the host platform: a chain of steps over a sequence of values (here worked out at once).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class JBIterable<E> implements Iterable<E> {
  private final List<E> myItems;

  private JBIterable(List<E> items) {
    myItems = items;
  }

  public static <E> JBIterable<E> from(Iterable<? extends E> items) {
    List<E> list = new ArrayList<>();
    items.forEach(list::add);
    return new JBIterable<>(list);
  }

  /** The leading items for which the condition holds. */
  public JBIterable<E> takeWhile(Condition<? super E> condition) {
    List<E> result = new ArrayList<>();
    for (E item : myItems) {
      if (!condition.value(item)) break;
      result.add(item);
    }
    return new JBIterable<>(result);
  }

  public <T> JBIterable<T> transform(Function<? super E, ? extends T> function) {
    List<T> result = new ArrayList<>();
    for (E item : myItems) result.add(function.apply(item));
    return new JBIterable<>(result);
  }

  public <T> JBIterable<T> filter(Class<T> type) {
    List<T> result = new ArrayList<>();
    for (E item : myItems) {
      if (type.isInstance(item)) result.add(type.cast(item));
    }
    return new JBIterable<>(result);
  }

  public JBIterable<E> filter(Condition<? super E> condition) {
    List<E> result = new ArrayList<>();
    for (E item : myItems) {
      if (condition.value(item)) result.add(item);
    }
    return new JBIterable<>(result);
  }

  public List<E> toList() {
    return new ArrayList<>(myItems);
  }

  @Override
  public Iterator<E> iterator() {
    return myItems.iterator();
  }
}
