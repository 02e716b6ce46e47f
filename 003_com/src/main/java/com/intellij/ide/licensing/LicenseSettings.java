package com.intellij.ide.licensing;

/** The licence settings of a licence source, shown in the licence dialog after a failed ticket request. */
public class LicenseSettings {
}
