package com.intellij.ide.remote;

/** Who owns a session context: the account it signs in with. */
public class AccountHolder {
}
