// Stand-in for the host platform: helpers over file paths.
package com.intellij.openapi.util.io;

import java.io.File;

public final class FileUtil {
  /** Whether the path is the start path or lies below it ('/' or '\\' separated). */
  public static boolean startsWith(String path, String start) {
    String p = path.replace('\\', '/');
    String s = start.replace('\\', '/');
    if (s.endsWith("/")) s = s.substring(0, s.length() - 1);
    return p.equals(s) || p.startsWith(s + "/");
  }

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
