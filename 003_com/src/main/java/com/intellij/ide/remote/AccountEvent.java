package com.intellij.ide.remote;

/** A change of the signed-in account. */
public class AccountEvent {
}
