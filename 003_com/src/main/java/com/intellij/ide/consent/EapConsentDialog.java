package com.intellij.ide.consent;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The dialog that asks for the early-access consent with its text. */
public class EapConsentDialog extends DialogWrapper {
    private final String consentText;
    private final Consent consent;

    public EapConsentDialog(long key, String consentText, Consent consent) {
        super(null);
        this.consentText = consentText;
        this.consent = consent;
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(consentText), BorderLayout.CENTER);
        return panel;
    }
}
