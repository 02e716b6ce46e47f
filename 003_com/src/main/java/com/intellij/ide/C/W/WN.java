package com.intellij.ide.C.W;

import com.intellij.ide.C.v;

/** The host of a licensing session. */
public interface WN extends v {
}
