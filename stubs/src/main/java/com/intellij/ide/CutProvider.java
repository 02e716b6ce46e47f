// Stand-in for the host platform: what performs the Cut action on a selection.
package com.intellij.ide;

public interface CutProvider {
}
