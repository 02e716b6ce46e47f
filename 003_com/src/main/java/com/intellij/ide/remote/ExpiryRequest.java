package com.intellij.ide.remote;

/** Asks the licence verifier for the token's expiry: its date, limit and grace days. */
public class ExpiryRequest {
}
