package com.intellij.ide.C.R;

/** The context of one session that its dialog and panels share; they reach its members by key. */
public class Z {
}
