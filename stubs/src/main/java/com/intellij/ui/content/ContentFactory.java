// Stand-in for the host platform: makes tool window tabs.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory ourInstance = new ContentFactory();

  public static ContentFactory getInstance() {
    return ourInstance;
  }

  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new Content() {
      @Override
      public JComponent getComponent() {
        return component;
      }

      @Override
      public String getDisplayName() {
        return displayName;
      }
    };
  }
}
