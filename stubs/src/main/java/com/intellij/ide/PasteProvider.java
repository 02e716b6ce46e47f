// Stand-in for the host platform: what performs the Paste action on a selection.
package com.intellij.ide;

public interface PasteProvider {
}
