package com.jetbrains.codewithme.crypto;

/** Base of the licence-server clients. */
public class ClientBase {
}
