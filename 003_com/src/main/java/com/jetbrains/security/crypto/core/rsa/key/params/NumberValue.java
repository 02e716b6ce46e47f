package com.jetbrains.security.crypto.core.rsa.key.params;

import java.math.BigInteger;

/** RSA key parameters: whether the key is private, its modulus and its exponent. */
public class NumberValue {
    private final boolean privateKey;
    private final BigInteger modulus;
    private final BigInteger exponent;

    public NumberValue(boolean privateKey, long key, BigInteger modulus, BigInteger exponent) {
        this.privateKey = privateKey;
        this.modulus = modulus;
        this.exponent = exponent;
    }

}
