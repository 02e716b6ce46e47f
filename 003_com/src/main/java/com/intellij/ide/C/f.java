package com.intellij.ide.C;

import com.intellij.ide.C.W.Cv;
import com.intellij.ide.C.W.Wj;

import java.util.Date;

/** A source of licences for one product; each member is reached with the key of the step that asks. */
public interface f {
    boolean C_5(long key);

    /** The licence read from the text of the given encoding, or null where it can't be read. */
    com.intellij.C.C.Z C(char keyHigh, String encodingName, char keyMiddle, int keyLow);

    Cv C(String typesXML, long key, String s, String s2, int n, String string, char keyHigh, char keyMiddle, String s3,
         int keyLow, String s4);

    /** The check that tells whether a licence holds. */
    j C();

    Wj C_4(long key);

    int C_3(long key);

    T C(char keyHigh, char keyMiddle, int keyLow);

    Date W(long key);
}
