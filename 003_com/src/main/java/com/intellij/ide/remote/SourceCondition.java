package com.intellij.ide.remote;

/** Asks the licence verifier whether the licence's source holds. */
public class SourceCondition {
}
