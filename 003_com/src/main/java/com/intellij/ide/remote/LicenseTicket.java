package com.intellij.ide.remote;

/** A ticket the licence server issued to a participant. */
public class LicenseTicket {
}
