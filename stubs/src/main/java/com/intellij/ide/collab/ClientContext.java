// Stand-in for the host platform: a client's context on an item of a session: the item, its cursor and whether it is enabled.
package com.intellij.ide.collab;

public class ClientContext {
    private final Connection item;
    private final Cursor2 cursor;
    private final boolean known;
    private final boolean enabled;

    public ClientContext(Connection item, Cursor2 cursor, long key, boolean known, boolean enabled) {
        this.item = item;
        this.cursor = cursor;
        this.known = known;
        this.enabled = enabled;
    }
}
