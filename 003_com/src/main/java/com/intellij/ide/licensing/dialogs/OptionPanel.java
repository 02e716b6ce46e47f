package com.intellij.ide.licensing.dialogs;

import com.intellij.ide.consent.GuestConsentPresenter;

import javax.swing.JPanel;

/** The panel of the consent's options, over the guest's consent presenter. */
public class OptionPanel extends JPanel {
    private final GuestConsentPresenter presenter;

    public OptionPanel(long key, GuestConsentPresenter presenter) {
        this.presenter = presenter;
    }
}
