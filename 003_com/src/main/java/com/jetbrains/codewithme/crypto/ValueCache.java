package com.jetbrains.codewithme.crypto;

/** A small pool of values made by its factory (the binder keeps its XML document builders in one). */
public class ValueCache<T> {
    private final int capacity;
    private final DefaultFactory factory;

    public ValueCache(int capacity, DefaultFactory factory, long key) {
        this.capacity = capacity;
        this.factory = factory;
    }
}
