package com.jetbrains.codewithme.crypto;

/** The settings of the client that signs in to an account. */
public class ClientConfig {
}
