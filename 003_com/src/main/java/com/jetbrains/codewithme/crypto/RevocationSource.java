package com.jetbrains.codewithme.crypto;

/** The result of a validated certificate chain, through which its revocation state is read. */
public class RevocationSource<T> {
}
