// Stand-in for the host platform: the HTTP proxy settings page.
package com.intellij.util.net;

import java.awt.Component;

public final class HttpConfigurable {
  private HttpConfigurable() {
  }

  /** Opens the proxy settings page; the stand-in has none to open, so nothing is changed. */
  public static boolean editConfigurable(Component parent) {
    return false;
  }
}
