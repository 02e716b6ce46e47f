package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;

/** Follows the keys typed into the consent panel's token field. */
public class KeyHandler extends KeyAdapter {
    private final GuestConsentPanel panel;
    private final JBTextField field;

    public KeyHandler(GuestConsentPanel panel, JBTextField field) {
        this.panel = panel;
        this.field = field;
    }
}
