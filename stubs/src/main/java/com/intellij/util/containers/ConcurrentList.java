// Stand-in for the host platform: a list that may be read and changed from several threads.
package com.intellij.util.containers;

import java.util.List;

public interface ConcurrentList<E> extends List<E> {
}
