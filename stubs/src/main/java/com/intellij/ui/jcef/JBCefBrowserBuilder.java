// Stand-in for the host platform: builds an embedded browser.
package com.intellij.ui.jcef;

public class JBCefBrowserBuilder {
  private boolean mouseWheelEventEnable = true;

  public JBCefBrowserBuilder setMouseWheelEventEnable(boolean enable) {
    mouseWheelEventEnable = enable;
    return this;
  }

  public JBCefBrowser build() {
    return new JBCefBrowser(mouseWheelEventEnable);
  }
}
