package com.intellij.ide.remote;

/** The profile of a signed-in account. */
public class AccountProfile {
    public static AccountProfile createDefault() {
        return new AccountProfile();
    }
}
