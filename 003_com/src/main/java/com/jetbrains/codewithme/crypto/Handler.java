package com.jetbrains.codewithme.crypto;

/** A signature handler for one algorithm, looked up by name and handed to the verifying call. */
public class Handler {
}
