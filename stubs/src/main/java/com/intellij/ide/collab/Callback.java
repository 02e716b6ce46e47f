// Stand-in for the host platform: told when the items of a session change.
package com.intellij.ide.collab;

public interface Callback {
}
