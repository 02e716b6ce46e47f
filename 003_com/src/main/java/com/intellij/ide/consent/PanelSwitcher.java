package com.intellij.ide.consent;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Switches the consent panel's cards to the page shown. */
public class PanelSwitcher {
    private final GuestConsentPanel panel;
    private final CardLayout layout;
    private final JPanel cards;

    public PanelSwitcher(GuestConsentPanel panel, CardLayout layout, JPanel cards) {
        this.panel = panel;
        this.layout = layout;
        this.cards = cards;
    }
}
