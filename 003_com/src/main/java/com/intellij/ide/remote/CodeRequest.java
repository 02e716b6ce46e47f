package com.intellij.ide.remote;

/** Asks the licence verifier for the code field of the token. */
public class CodeRequest {
}
