package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

/** Follows the consent panel's token field. */
public class FieldHandler {
    private final GuestConsentPanel panel;
    private final JBTextField field;

    public FieldHandler(GuestConsentPanel panel, JBTextField field) {
        this.panel = panel;
        this.field = field;
    }
}
