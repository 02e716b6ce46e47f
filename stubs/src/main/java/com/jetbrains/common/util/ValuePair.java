// Stand-in for the host platform: a pair of two values.
package com.jetbrains.common.util;

public class ValuePair<A, B> {
    public final A first;
    public final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
