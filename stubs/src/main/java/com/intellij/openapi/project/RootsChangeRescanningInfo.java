// Stand-in for the host platform: how much to index again after a change of roots.
package com.intellij.openapi.project;

public interface RootsChangeRescanningInfo {
  RootsChangeRescanningInfo RESCAN_DEPENDENCIES_IF_NEEDED = new RootsChangeRescanningInfo() {
    @Override
    public String toString() {
      return "RESCAN_DEPENDENCIES_IF_NEEDED";
    }
  };
}
