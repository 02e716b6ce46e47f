package com.intellij.ide.C.W;

import java.util.Date;

/** A licence's terms, each reached with the key of the step that asks. */
public interface L {
    String Z(char high, char mid, int low);

    A C_5(long key);

    String C_3(long key);

    Date C_4(long key);

    boolean Z(long key);

    boolean C(boolean value, long key);

    Date R_3(long key);

    String i_2(long product);

    boolean F(long key);

    boolean i(long feature);

    boolean R(char high, char mid, int low);

    boolean W_3(long key);

    boolean C(char high, char mid, int low);

    int C(long key);

    Date W_4(long key);
}
