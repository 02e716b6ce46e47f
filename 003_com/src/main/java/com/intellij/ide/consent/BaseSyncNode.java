package com.intellij.ide.consent;

/** The consent view that is shown: started, checked whether finished, and released. */
public abstract class BaseSyncNode {
}
