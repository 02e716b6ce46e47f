// Stand-in for the host platform: the panel that the UI DSL builds.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

public class DialogPanel extends JPanel {
}
