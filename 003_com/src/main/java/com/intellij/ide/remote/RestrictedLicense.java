package com.intellij.ide.remote;

/** A licence that may not be used for what was asked, whatever its dates. */
public class RestrictedLicense {
}
