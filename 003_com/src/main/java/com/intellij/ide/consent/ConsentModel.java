package com.intellij.ide.consent;

import com.intellij.ide.gdpr.Consent;

/** The part of the guest's consent panel that shows the consent it asks for. */
public class ConsentModel extends javax.swing.JPanel {
    private final Consent consent;

    public ConsentModel(Consent consent, char keyHigh, char keyMid, int keyLow) {
        this.consent = consent;
    }
}
