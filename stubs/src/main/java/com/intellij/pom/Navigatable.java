// Stand-in for the host platform: something the user can go to (open in an editor, select in a view).
package com.intellij.pom;

public interface Navigatable {
}
