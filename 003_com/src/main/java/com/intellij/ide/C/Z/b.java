package com.intellij.ide.C.Z;

import com.intellij.ide.C.W.a;
import com.intellij.ide.C.W.t;

/** The licences of a session, got through the account manager, of one kind. */
public class b implements d {
    private final a accounts;
    private final t kind;

    public b(a accounts, t kind) {
        this.accounts = accounts;
        this.kind = kind;
    }
}
