package com.intellij.ide.licensing.dialogs;

/** The modal dialog that asks for consent to connect a session. */
public class ConsentDialog extends javax.swing.JDialog {
    public ConsentDialog(long key, ClientSession2 session) {
    }

    /** The window the dialog shows in: the dialog itself. */
    public java.awt.Window getWindow() {
        return this;
    }
}
