package com.jetbrains.codewithme.crypto;

/** Decides which properties of an object are written out when it is serialized to XML. */
public interface ValueFormatter {
}
