package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the consent dialog as cancelled when its window is closed. */
public class WindowCloseListener extends WindowAdapter {
    private final DialogWrapper dialog;

    public WindowCloseListener(DialogWrapper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close(DialogWrapper.CANCEL_EXIT_CODE);
    }
}
