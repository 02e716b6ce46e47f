package com.intellij.ide.remote;

/** Asks the licence verifier for the identifier the token was signed for. */
public class IdentifierRequest {
}
