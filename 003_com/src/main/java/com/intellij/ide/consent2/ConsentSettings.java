package com.intellij.ide.consent2;

/** The consent settings: the key of the certificate store that licence tokens are checked against. None is set. */
public final class ConsentSettings {
    private static final ConsentSettings INSTANCE = new ConsentSettings();

    private ConsentSettings() {
    }

    public static ConsentSettings instance() {
        return INSTANCE;
    }

    public String key() {
        return null;
    }
}
