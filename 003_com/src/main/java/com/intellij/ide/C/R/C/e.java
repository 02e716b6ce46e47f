package com.intellij.ide.C.R.C;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The dialog's main action: connects through the presenter, and stays off until the connection ends. */
final class e extends AbstractAction {
    private static final long KEY = 0L;
    private final b presenter;

    e(b presenter, String name) {
        super(name);
        this.presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        presenter.C(() -> setEnabled(false), () -> setEnabled(true), KEY);
    }
}
