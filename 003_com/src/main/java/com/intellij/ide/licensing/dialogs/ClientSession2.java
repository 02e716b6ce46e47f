package com.intellij.ide.licensing.dialogs;

import com.intellij.ide.collab.ClientContext;
import com.intellij.ide.collab.Connection;
import com.intellij.ide.collab.Cursor2;
import java.util.Collection;

/** The items of a collaboration session as its dialogs see them. */
public interface ClientSession2 {
    Connection getItem(long sessionId);

    Connection lookupItem(long sessionId);

    Collection getEntries(char keyHigh, char keyMid, int keyLow);

    ClientContext createResult(long resultId, Connection entry);

    boolean hasEntry(Connection target, long sessionId);

    Collection getChildren(Connection target, long sessionId);

    String getLabel(long resultId, Connection target);

    ClientContext resolveResult(long resultId, Connection target, Cursor2 cursor);

    void removeItem(long resultId, Connection target);

    void scheduleUpdate(long resultId, boolean hasError);
}
