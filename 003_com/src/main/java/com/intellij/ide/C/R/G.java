package com.intellij.ide.C.R;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;

/** The centre panel of a session dialog, over the session's context; it lives as long as the dialog. */
public class G extends JPanel implements Disposable {
    private final long key;
    private final Z session;
    private final Q view;

    public G(char keyHigh, char keyMiddle, Z session, Q view, int keyLow) {
        this.key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
        this.session = session;
        this.view = view;
    }

    @Override
    public void dispose() {
    }
}
