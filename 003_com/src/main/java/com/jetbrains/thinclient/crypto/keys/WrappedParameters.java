package com.jetbrains.thinclient.crypto.keys;

import com.jetbrains.thinclient.crypto.CryptoParameters;

/** Cipher parameters that wrap the key with further settings; the cipher unwraps the key from them. */
public class WrappedParameters implements CryptoParameters {
}
