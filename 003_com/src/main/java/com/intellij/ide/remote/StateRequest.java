package com.intellij.ide.remote;

/** Asks the licence verifier for the state field of the token. */
public class StateRequest {
}
