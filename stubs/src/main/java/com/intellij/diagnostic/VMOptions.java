// Stand-in for the host platform: the JVM options files of the product.
package com.intellij.diagnostic;

import java.nio.file.Path;

public final class VMOptions {
  public enum MemoryKind { HEAP, MIN_HEAP, METASPACE, CODE_CACHE }

  /** The options file the product was started with (property jb.vmOptionsFile), if any. */
  public static Path getPlatformOptionsFile() {
    String path = System.getProperty("jb.vmOptionsFile");
    return path == null ? null : Path.of(path);
  }

  /** The user's own options file (property jb.userVmOptionsFile), if any. */
  public static Path getUserOptionsFile() {
    String path = System.getProperty("jb.userVmOptionsFile");
    return path == null ? null : Path.of(path);
  }
}
