// Stand-in for the host platform: a Linux distribution under Windows' subsystem for Linux.
package com.intellij.execution.wsl;

import java.util.Objects;

public class WSLDistribution {
  private final String myMsId;

  public WSLDistribution(String msId) {
    myMsId = msId;
  }

  /** The Windows path of a path inside the distribution. */
  public String getWindowsPath(String linuxPath) {
    return "\\\\wsl$\\" + myMsId + linuxPath.replace('/', '\\');
  }

  /** The user's home folder inside the distribution; the stand-in runs nothing in WSL, so null. */
  public String getUserHome() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WSLDistribution other && other.myMsId.equals(myMsId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMsId);
  }
}
