package com.intellij.ide.consent;

/** Registered by the guest's consent panel to follow changes of its page. */
public class PageChangeHandler {
    private final GuestConsentPanel panel;

    public PageChangeHandler(GuestConsentPanel panel) {
        this.panel = panel;
    }
}
