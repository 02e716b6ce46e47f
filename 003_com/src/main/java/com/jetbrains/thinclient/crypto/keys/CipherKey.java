package com.jetbrains.thinclient.crypto.keys;

import com.jetbrains.security.crypto.core.rsa.key.params.NumberValue;
import com.jetbrains.thinclient.crypto.CryptoParameters;

import java.math.BigInteger;

/** An RSA key a cipher is set up with: the same thing as {@link NumberValue}, usable as cipher parameters. */
public class CipherKey extends NumberValue implements CryptoParameters {
    public CipherKey(boolean privateKey, long key, BigInteger modulus, BigInteger exponent) {
        super(privateKey, key, modulus, exponent);
    }
}
