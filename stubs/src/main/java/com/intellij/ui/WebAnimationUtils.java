// Stand-in for the host platform: the HTML page that plays an animation in the embedded browser.
package com.intellij.ui;

import com.intellij.ui.ColorUtil;
import java.awt.Color;

public final class WebAnimationUtils {
  /** A page that plays the base64 webm video in a loop, on the given background. */
  public static String createVideoHtmlPage(String videoBase64, Color background) {
    return "<html><body style='margin:0;background:#" + ColorUtil.toHex(background) + "'>" +
           "<video autoplay loop muted style='width:100%'><source type='video/webm' src='data:video/webm;base64," +
           videoBase64 + "'></video></body></html>";
  }
}
