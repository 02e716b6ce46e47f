package com.intellij.ide.consent;

import com.intellij.ui.components.ActionLink;

/** The action behind a link of the consent panel. */
public class LinkAction {
    private final GuestConsentPanel panel;
    private final ActionLink link;

    public LinkAction(GuestConsentPanel panel, ActionLink link) {
        this.panel = panel;
        this.link = link;
    }
}
