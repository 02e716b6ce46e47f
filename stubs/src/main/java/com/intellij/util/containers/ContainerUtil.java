// Stand-in for the host platform: helpers over collections.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class ContainerUtil {
  /** A list that is safe to read and change from several threads (a copy on each change). */
  public static <T> ConcurrentList<T> createConcurrentList() {
    return new CopyOnWriteList<>();
  }

  private static final class CopyOnWriteList<T> extends java.util.concurrent.CopyOnWriteArrayList<T> implements ConcurrentList<T> {
  }

  /** The non-null results of the mapping, in the collection's order. */
  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      V v = mapping.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  /** The results of the mapping, in the collection's order. */
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      result.add(mapping.apply(t));
    }
    return result;
  }

  /** A read-only view of the map, or an empty map for null. */
  public static <K, V> java.util.Map<K, V> unmodifiableOrEmptyMap(java.util.Map<K, V> map) {
    return map == null || map.isEmpty() ? java.util.Map.of() : java.util.Collections.unmodifiableMap(map);
  }

  public static <T> List<T> filter(Collection<? extends T> collection, java.util.function.Predicate<? super T> condition) {
    List<T> result = new java.util.ArrayList<>();
    for (T t : collection) {
      if (condition.test(t)) result.add(t);
    }
    return result;
  }
}
