package com.intellij.ide.licensing;

/** Checks a licence value: throws where it is not valid, else tells whether it still needs the user's attention. */
public interface LicenseValidator {
    boolean validate(Object value);
}
