// Stand-in for the host platform: a component (a button) placed in a popup's title.
package com.intellij.ui;

public interface ActiveComponent {
}
