package com.intellij.ide.remote;

/** Asks the licence verifier for a date field of the token, parsed. */
public class DateFieldRequest {
}
