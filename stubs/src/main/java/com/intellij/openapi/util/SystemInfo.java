// Stand-in for the host platform: facts about the operating system.
package com.intellij.openapi.util;

public final class SystemInfo {
  private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);

  public static final boolean isLinux = OS_NAME.startsWith("linux");
}
