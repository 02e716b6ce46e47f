package com.intellij.ide.remote;

/** Asks the licence verifier whether the licence is live now. */
public class LiveLicenseChecker {
}
