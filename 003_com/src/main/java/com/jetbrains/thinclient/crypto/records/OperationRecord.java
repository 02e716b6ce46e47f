package com.jetbrains.thinclient.crypto.records;

import com.jetbrains.thinclient.crypto.OperationMode;
import com.jetbrains.thinclient.crypto.keys.CipherKey;

/** What a cipher was set up for: its algorithm name, key size in bits, key and mode, as it is published. */
public class OperationRecord {
    private final String algorithm;
    private final int bits;
    private final CipherKey key;
    private final OperationMode mode;

    public OperationRecord(long mark, String algorithm, int bits, CipherKey key, OperationMode mode) {
        this.algorithm = algorithm;
        this.bits = bits;
        this.key = key;
        this.mode = mode;
    }
}
