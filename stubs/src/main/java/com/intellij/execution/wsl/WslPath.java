// Stand-in for the host platform: a Windows path into a WSL distribution (\\wsl$\<name>\... or \\wsl.localhost\<name>\...).
package com.intellij.execution.wsl;

public final class WslPath {
  private final WSLDistribution myDistribution;
  private final String myLinuxPath;

  private WslPath(WSLDistribution distribution, String linuxPath) {
    myDistribution = distribution;
    myLinuxPath = linuxPath;
  }

  public WSLDistribution getDistribution() {
    return myDistribution;
  }

  public String getLinuxPath() {
    return myLinuxPath;
  }

  /** The WSL path the Windows path names, or null when it names none. */
  public static WslPath parseWindowsUncPath(String windowsPath) {
    String path = windowsPath.replace('/', '\\');
    for (String prefix : new String[]{"\\\\wsl$\\", "\\\\wsl.localhost\\"}) {
      if (path.regionMatches(true, 0, prefix, 0, prefix.length())) {
        String rest = path.substring(prefix.length());
        int slash = rest.indexOf('\\');
        String name = slash < 0 ? rest : rest.substring(0, slash);
        if (name.isEmpty()) return null;
        String linux = slash < 0 ? "/" : rest.substring(slash).replace('\\', '/');
        return new WslPath(new WSLDistribution(name), linux);
      }
    }
    return null;
  }
}
