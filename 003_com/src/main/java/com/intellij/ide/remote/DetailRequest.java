package com.intellij.ide.remote;

/** Asks the licence verifier for a detail field of the token. */
public class DetailRequest {
}
