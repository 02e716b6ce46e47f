package com.intellij.ide.C;

/** Builds the addresses of the product's pages. */
public interface p {
}
