package com.intellij.ide.remote;

/** Asks the licence verifier for the day after a date field of the token. */
public class NextDayRequest {
}
