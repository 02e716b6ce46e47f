// Stand-in for the host platform: helpers over file paths.
package com.intellij.openapi.util.io;

import java.io.File;

public final class FileUtil {
  public static String join(String... parts) {
    return String.join(File.separator, parts);
  }

  public static File getParentFile(File file) {
    return file.getParentFile();
  }

  /** A leading "~" stands for the user's home folder. */
  public static String expandUserHome(String path) {
    if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
      return System.getProperty("user.home") + path.substring(1);
    }
    return path;
  }
}
