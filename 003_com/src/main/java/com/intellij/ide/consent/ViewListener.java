package com.intellij.ide.consent;

/** Registered by the guest's consent panel to follow changes of its view. */
public class ViewListener {
    private final GuestConsentPanel panel;

    public ViewListener(GuestConsentPanel panel) {
        this.panel = panel;
    }
}
