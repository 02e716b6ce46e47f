package com.intellij.ide.remote;

/** Asks the licence verifier to check a field of the token against the request's value. */
public class CheckRequest {
}
