package com.intellij.ide.consent;

import javax.swing.Box;

/** Shows or hides the consent panel's popup over a row of its items. */
public class PopupToggle {
    private final GuestConsentPanel panel;
    private final Box row;

    public PopupToggle(GuestConsentPanel panel, Box row) {
        this.panel = panel;
        this.row = row;
    }
}
