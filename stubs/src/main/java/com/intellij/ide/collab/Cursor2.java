// Stand-in for the host platform: a client's cursor on an item of a session.
package com.intellij.ide.collab;

public class Cursor2 {
}
