// Stand-in for the host platform: the embedded browser; the stand-in has no browser engine and only keeps the page it was given.
package com.intellij.ui.jcef;

import com.intellij.openapi.Disposable;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JBCefBrowser implements Disposable {
  private final JPanel component = new JPanel(new BorderLayout());
  private final boolean mouseWheelEventEnable;
  private String html;

  JBCefBrowser(boolean mouseWheelEventEnable) {
    this.mouseWheelEventEnable = mouseWheelEventEnable;
  }

  public static JBCefBrowserBuilder createBuilder() {
    return new JBCefBrowserBuilder();
  }

  public JComponent getComponent() {
    return component;
  }

  /** Opens the browser's developer tools; the stand-in has no engine to show them for. */
  public void openDevtools() {
  }

  public void loadHTML(String html) {
    this.html = html;
  }

  /** Drops the page; the stand-in has no engine to release. */
  @Override
  public void dispose() {
    html = null;
  }

  /** The panel that a browser is shown in. */
  public static class MyPanel extends JPanel {
  }
}
