package com.intellij.ide.licensing.dialogs;

/** The modal frame that shows a session's progress; its exit code tells how it was closed. */
public class ProgressFrame extends javax.swing.JDialog {
    private int exitCode;

    public ProgressFrame(ClientSession2 session, long key) {
    }

    public int getExitCode() {
        return exitCode;
    }
}
