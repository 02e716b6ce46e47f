package com.intellij.ide.C;

/** Tells whether a licence holds. */
@FunctionalInterface
public interface j {
    boolean C(Object licence);
}
