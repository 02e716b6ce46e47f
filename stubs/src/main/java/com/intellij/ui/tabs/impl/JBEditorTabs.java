// Stand-in for the host platform: the tab strip of the editor area.
package com.intellij.ui.tabs.impl;

public class JBEditorTabs extends JBTabsImpl {
}
