package com.intellij.ide.C.W;

/** The licence that a host hands to the guests of its session. */
public interface CP extends com.intellij.C.C.Z {
}
