package com.intellij.ide.remote;

/** Asks the licence verifier to compare a date field of the token with a reference date. */
public class DateComparisonRequest {
}
