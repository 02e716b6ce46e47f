package com.intellij.ide.C.W;

import com.intellij.ide.C.v;

/** A guest of a licensing session. */
public interface WD extends v {
}
