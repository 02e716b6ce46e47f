package com.intellij.ide.consent;

import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.jetbrains.codewithme.crypto.ComponentRef;

import java.util.concurrent.CompletableFuture;

/** What the guest's consent panel asks of the session: its state, the consent view, items and event handlers. */
public interface GuestConsentPresenter {
    CompletableFuture callAsync(long key);

    void attach(long key, ComponentRef component);

    void scheduleOnUi(char keyHigh, boolean flag, String text, char keyMid, int keyLow);

    void refreshAll(long key);

    ConsentPage resolveState(char keyHigh, char keyMid, int keyLow);

    RemoteResult currentResult(long key);

    void addItem(ProjectRef frame, char keyHigh, char keyMid, int keyLow);

    void addHandler(EventHandler handler, long key);
}
