package com.intellij.ide.C.W;

/** The account manager of a client session. */
public abstract class WH implements a {
}
