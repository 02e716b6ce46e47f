package com.intellij.ide.C.R.C;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The dialog's second action: opens the product's page through the presenter. */
final class T extends AbstractAction {
    private static final long KEY = 0L;
    private final b presenter;

    T(b presenter, String name) {
        super(name);
        this.presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        presenter.W(KEY);
    }
}
