package com.intellij.ide.C.W;

/** The signed form of a licence source's licences. */
public interface Wj {
}
