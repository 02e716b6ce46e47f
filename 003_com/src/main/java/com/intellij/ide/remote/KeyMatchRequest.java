package com.intellij.ide.remote;

/** Asks the licence verifier whether a key field of the token matches. */
public class KeyMatchRequest {
}
