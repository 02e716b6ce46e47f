// Stand-in for the host platform: a strip of tabs.
package com.intellij.ui.tabs;

public interface JBTabs {
}
