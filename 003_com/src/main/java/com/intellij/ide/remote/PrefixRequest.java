package com.intellij.ide.remote;

/** Asks the licence verifier whether a field of the token starts with a given prefix. */
public class PrefixRequest {
}
