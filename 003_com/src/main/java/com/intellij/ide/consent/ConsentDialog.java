package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The dialog that asks the guest for consent of a kind, over the guest's consent panel. */
public class ConsentDialog extends DialogWrapper {
    private final GuestConsentPresenter presenter;
    private final ConsentKind kind;
    private final String consentText;

    public ConsentDialog(GuestConsentPresenter presenter, char keyHigh, char keyMid, int keyLow, ConsentKind kind,
                         String consentText) {
        super(null);
        this.presenter = presenter;
        this.kind = kind;
        this.consentText = consentText;
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(consentText), BorderLayout.CENTER);
        return panel;
    }
}
