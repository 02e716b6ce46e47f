package com.intellij.ide.remote;

/** The account calls made so far, from which the account's licences are read. */
public class CallRegistry {
}
