package com.intellij.ide.remote;

/** Asks the licence verifier for its last check of the licence. */
public class FinalCondition {
}
