package com.intellij.ide.remote;

/** Asks the licence verifier whether the token's signature and identity hold. */
public class ValidityRequest {
}
