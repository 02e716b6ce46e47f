package com.intellij.ide.remote;

/** Asks the licence verifier for a flag field of the token. */
public class FlagRequest {
}
