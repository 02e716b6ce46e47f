// Stand-in for the host platform: where the IDE keeps its configuration and logs.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  /** The folder of the system property "idea.log.path", else "log" under the system folder. */
  public static Path getLogDir() {
    String path = System.getProperty("idea.log.path");
    return path != null ? Path.of(path) : getSystemDir().resolve("log");
  }

  /** The configuration folder the IDE started with: "idea.config.path", else "config" under the system folder. */
  public static Path getOriginalConfigDir() {
    String path = System.getProperty("idea.config.path");
    return path != null ? Path.of(path) : getSystemDir().resolve("config");
  }

  /** The configuration folder: the same as {@link #getOriginalConfigDir()} in the stand-in. */
  public static Path getConfigDir() {
    return getOriginalConfigDir();
  }

  /** The IDE's installation folder: "idea.home.path", else the working folder. */
  public static String getHomePath() {
    return System.getProperty("idea.home.path", Path.of("").toAbsolutePath().toString());
  }

  private static Path getSystemDir() {
    return Path.of(System.getProperty("idea.system.path", System.getProperty("java.io.tmpdir") + "/ide-system"));
  }
}
