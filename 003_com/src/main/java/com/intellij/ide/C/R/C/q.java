package com.intellij.ide.C.R.C;

import com.intellij.ide.C.v;

/** What a connection gives: the host or guest it went through and the licence it got there. */
public final class q {
    private final v participant;
    private final com.intellij.C.C.Z licence;

    public q(v participant, com.intellij.C.C.Z licence) {
        this.participant = participant;
        this.licence = licence;
    }
}
