package com.intellij.ide.remote;

/** A licence as read from its certificate: its verifier and dates. */
public class LicenseInfo extends com.intellij.license.core.Channel {
}
