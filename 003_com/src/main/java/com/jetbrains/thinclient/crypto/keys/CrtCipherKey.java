package com.jetbrains.thinclient.crypto.keys;

import java.math.BigInteger;

/** A private RSA key that also carries its prime factors, so a cipher can work modulo each factor. */
public class CrtCipherKey extends CipherKey {
    public CrtCipherKey(long key, BigInteger modulus, BigInteger exponent) {
        super(true, key, modulus, exponent);
    }
}
