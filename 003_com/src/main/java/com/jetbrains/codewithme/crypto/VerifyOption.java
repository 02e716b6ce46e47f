package com.jetbrains.codewithme.crypto;

/** An option of a signature check; the ticket client checks with none. */
public enum VerifyOption {
}
