package com.intellij.ide.C.R;

import javax.swing.JButton;

/** The view of a session dialog, as its panel drives it. */
public interface Q {
    /** Acts on the dialog (the key picks the step). */
    void C(long key);

    /** Switches the dialog's state on or off. */
    void C(boolean state, long key);

    /** Shows the status text under the buttons (none: empty). */
    void C(char keyHigh, char keyMiddle, int keyLow, String text);

    /** The dialog's OK button. */
    JButton C();
}
