package com.jetbrains.security.crypto.rsa.key.spec.impl;

import java.math.BigInteger;

/** RSA key parameters under the name the licence verifier uses: the same thing as the params NumberValue. */
public class NumberValue extends com.jetbrains.security.crypto.core.rsa.key.params.NumberValue {
    public NumberValue(boolean privateKey, long key, BigInteger modulus, BigInteger exponent) {
        super(privateKey, key, modulus, exponent);
    }
}
