package com.intellij.ide.remote;

/** Asks the licence verifier for the token's decoded data as it is. */
public class RawDataRequest {
}
