package com.intellij.ide.C.R.C;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The action named after the product's version: opens that version's page through the presenter. */
final class R extends AbstractAction {
    private static final long KEY = 0L;
    private final b presenter;

    R(b presenter, String name) {
        super(name);
        this.presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        presenter.C_5(KEY);
    }
}
