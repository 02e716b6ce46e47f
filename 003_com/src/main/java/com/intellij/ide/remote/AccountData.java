package com.intellij.ide.remote;

/** The account of a session context as a sign-in gives it. */
public class AccountData {
}
