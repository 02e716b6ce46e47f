package com.intellij.ide.remote;

/** Asks the licence verifier for a value field of the token. */
public class ValueRequest {
}
