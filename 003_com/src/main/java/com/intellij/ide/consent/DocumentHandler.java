package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Follows the text of the consent panel's token field. */
public class DocumentHandler implements DocumentListener {
    private final GuestConsentPanel panel;
    private final JBTextField field;

    public DocumentHandler(GuestConsentPanel panel, JBTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
