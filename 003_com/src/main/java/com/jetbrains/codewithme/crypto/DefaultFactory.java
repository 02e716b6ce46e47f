package com.jetbrains.codewithme.crypto;

/** Makes the values of a {@link ValueCache} when the pool has none free. */
public class DefaultFactory {
}
