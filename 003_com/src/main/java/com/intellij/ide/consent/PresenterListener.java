package com.intellij.ide.consent;

/** Registered by the guest's consent panel to follow changes of its presenter's state. */
public class PresenterListener {
    private final GuestConsentPanel panel;

    public PresenterListener(GuestConsentPanel panel) {
        this.panel = panel;
    }
}
