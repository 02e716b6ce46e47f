package com.intellij.ide.consent;

import java.util.concurrent.CompletableFuture;

/** Completes the consent flow's future with the guest's answer. */
public class ConsentCallback {
    private final CompletableFuture future;

    public ConsentCallback(char keyHigh, char keyMid, CompletableFuture future, int keyLow) {
        this.future = future;
    }
}
