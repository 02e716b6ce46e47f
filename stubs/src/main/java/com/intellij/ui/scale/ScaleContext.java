// Stand-in for the host platform: the scale an image is drawn at.
package com.intellij.ui.scale;

public class ScaleContext {
  /** The scale of the default screen; the stand-in draws at scale 1. */
  public static ScaleContext create() {
    return new ScaleContext();
  }
}
