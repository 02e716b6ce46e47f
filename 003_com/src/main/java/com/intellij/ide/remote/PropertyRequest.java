package com.intellij.ide.remote;

/** Asks the licence verifier for a property field of the token. */
public class PropertyRequest {
}
