// Stand-in for the host platform: the component that shows documentation.
package com.intellij.codeInsight.documentation;

import javax.swing.JPanel;

public class DocumentationComponent extends JPanel {
}
