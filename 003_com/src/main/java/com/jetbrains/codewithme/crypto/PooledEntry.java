package com.jetbrains.codewithme.crypto;

/** One value taken from a {@link ValueCache}, acquired for a use and released back afterwards. */
public class PooledEntry {
}
