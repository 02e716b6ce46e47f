// Stand-in for the host platform: a diff shown in two editors side by side, one of them current.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.Editor;

public class TwosideTextDiffViewer implements FrameDiffTool.DiffViewer {
  private final Editor myLeft;
  private final Editor myRight;
  private Side myCurrentSide = Side.RIGHT;

  public TwosideTextDiffViewer(Editor left, Editor right) {
    myLeft = left;
    myRight = right;
  }

  public Side getCurrentSide() {
    return myCurrentSide;
  }

  public void setCurrentSide(Side side) {
    myCurrentSide = side;
  }

  public Editor getCurrentEditor() {
    return myCurrentSide == Side.LEFT ? myLeft : myRight;
  }
}
