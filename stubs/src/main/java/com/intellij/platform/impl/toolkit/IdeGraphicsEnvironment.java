// Stand-in for the host platform: the graphics environment of a remote development host.
package com.intellij.platform.impl.toolkit;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

public class IdeGraphicsEnvironment {
  private static final IdeGraphicsEnvironment ourInstance = new IdeGraphicsEnvironment();

  public static IdeGraphicsEnvironment getInstance() {
    return ourInstance;
  }

  /** The configuration of the screen that holds the bounds; the stand-in has no client screens, so none. */
  public GraphicsConfiguration findGraphicsConfigurationFor(Rectangle bounds) {
    return null;
  }
}
