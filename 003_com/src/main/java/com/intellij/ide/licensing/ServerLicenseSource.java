package com.intellij.ide.licensing;

/** A licence source that gets its licence from a licence server. */
public class ServerLicenseSource {
}
