// Stand-in for the host platform: loads SVG images. The stand-in has no SVG renderer, so it reads none.
package com.intellij.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    throw new IOException("SVG images can't be read here");
  }

  public static Image load(URL url, float scale) throws IOException {
    throw new IOException("SVG images can't be read here");
  }
}
