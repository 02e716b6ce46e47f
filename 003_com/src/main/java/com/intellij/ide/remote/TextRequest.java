package com.intellij.ide.remote;

/** Asks the licence verifier for a text field of the token. */
public class TextRequest {
}
