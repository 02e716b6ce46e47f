// Stand-in for the host platform: what shows diffs in an editor tab.
package com.intellij.diff.impl;

public interface DiffEditorViewer {
}
