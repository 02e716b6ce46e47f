package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Submits the token typed into the consent panel's field with its button. */
public class InputHandler {
    private final GuestConsentPanel panel;
    private final JEditorPane header;
    private final JBTextField field;
    private final JButton submitButton;

    public InputHandler(GuestConsentPanel panel, JEditorPane header, JBTextField field, JButton submitButton) {
        this.panel = panel;
        this.header = header;
        this.field = field;
        this.submitButton = submitButton;
    }
}
