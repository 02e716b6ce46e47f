package com.intellij.ide.consent;

import com.intellij.ide.remote.ClientInfo;

/** The consent view shown on the UI thread for a client's info, with its flag and text. */
public class SyncNode extends BaseSyncNode {
    private final RemoteProxy proxy;
    private final ClientInfo info;
    private final boolean flag;
    private final String text;

    public SyncNode(RemoteProxy proxy, char keyHigh, ClientInfo info, char keyMid, boolean flag, String text, int keyLow) {
        this.proxy = proxy;
        this.info = info;
        this.flag = flag;
        this.text = text;
    }
}
