package com.intellij.ide.licensing.dialogs;

/** The link with an arrow that shows or hides the subscription panel's details. */
public class ToggleLink extends javax.swing.JComponent {
}
