// Stand-in for the host platform: what performs the Copy action on a selection.
package com.intellij.ide;

public interface CopyProvider {
}
