// Stand-in for the host platform: opens addresses in a browser; the stand-in has none and only logs the address.
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

public final class BrowserUtil {
  public static void open(String url) {
    Logger.getInstance(BrowserUtil.class).info("No browser to open " + url);
  }

  public static void browse(String url) {
    open(url);
  }
}
