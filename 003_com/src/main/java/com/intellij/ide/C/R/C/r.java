package com.intellij.ide.C.R.C;

import com.intellij.ide.C.P;

/** A session that can't be connected: there is no host or guest to connect through. */
public class r extends P {
    public r(char keyHigh, char keyMiddle, int keyLow, String message) {
        super(keyHigh, keyMiddle, message, keyLow);
    }
}
