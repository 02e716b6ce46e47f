// Stand-in for the host platform: a diff tool that shows a diff in a frame.
package com.intellij.diff;

public interface FrameDiffTool {
  /** What shows one diff. */
  interface DiffViewer {
  }
}
