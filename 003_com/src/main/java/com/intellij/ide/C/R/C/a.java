package com.intellij.ide.C.R.C;

/** The dialog that a connection presenter drives; none until one is shown. */
public interface a {
}
