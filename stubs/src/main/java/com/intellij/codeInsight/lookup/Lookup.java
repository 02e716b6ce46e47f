// Stand-in for the host platform: the completion list shown in an editor.
package com.intellij.codeInsight.lookup;

public interface Lookup {
}
