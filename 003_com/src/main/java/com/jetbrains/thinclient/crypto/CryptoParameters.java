package com.jetbrains.thinclient.crypto;

/** What a cipher is set up with: a key, or a key wrapped with further parameters. */
public interface CryptoParameters {
}
