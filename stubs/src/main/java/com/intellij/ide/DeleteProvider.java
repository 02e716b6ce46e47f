// Stand-in for the host platform: what performs the Delete action on a selection.
package com.intellij.ide;

public interface DeleteProvider {
}
