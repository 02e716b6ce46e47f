package com.intellij.C.C;

/** A licence as a licence source hands it out. */
public interface Z {
}
