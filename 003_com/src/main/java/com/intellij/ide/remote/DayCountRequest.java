package com.intellij.ide.remote;

/** Asks the licence verifier for a count of days from the token. */
public class DayCountRequest {
}
