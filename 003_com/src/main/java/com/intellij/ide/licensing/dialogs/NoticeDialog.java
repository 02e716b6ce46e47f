package com.intellij.ide.licensing.dialogs;

/** A dialog that shows a notice about a session. */
public class NoticeDialog extends javax.swing.JDialog {
    public NoticeDialog(char keyHigh, String message, char keyMiddle, int keyLow) {
    }
}
