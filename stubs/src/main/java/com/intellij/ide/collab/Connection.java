// Stand-in for the host platform: an item of a collaboration session: what a client works on, keyed in the session's item registry.
package com.intellij.ide.collab;

public class Connection {
}
