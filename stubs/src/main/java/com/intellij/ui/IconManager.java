// Stand-in for the host platform: loads icons from resources; each is a blank 16x16 placeholder of a resource that must exist.
package com.intellij.ui;

import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

public class IconManager {
  private static final IconManager ourInstance = new IconManager();

  public static IconManager getInstance() {
    return ourInstance;
  }

  /** Sets up icon loading for a headless run; the stand-in's placeholders need nothing, so it does nothing. */
  public static void activate(Object loader) {
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    if (classLoader.getResource(path) == null) throw new IllegalStateException("Icon not found: " + path);
    return EmptyIcon.create(16);
  }

  /** The expUI path is used only in the new UI, which the stand-in does not have. */
  public Icon loadRasterizedIcon(String path, String expUIPath, ClassLoader classLoader, int cacheKey, int flags) {
    return loadRasterizedIcon(path, classLoader, cacheKey, flags);
  }
}
