package com.jetbrains.thinclient.crypto;

/** What a cipher is set up to do, chosen from whether its key is private and whether it encrypts. */
public enum OperationMode {
    SIGNING, ENCRYPTION, VERIFYING, DECRYPTION
}
