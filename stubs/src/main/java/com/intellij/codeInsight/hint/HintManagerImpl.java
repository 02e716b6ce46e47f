// Stand-in for the host platform: shows hints over components and editors.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.ui.HintHint;
import com.intellij.ui.HintListener;
import com.intellij.ui.LightweightHint;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import javax.swing.Timer;
import java.awt.Point;

public class HintManagerImpl extends HintManager {
  private static final HintManagerImpl INSTANCE = new HintManagerImpl();

  public static HintManagerImpl getInstanceImpl() {
    return INSTANCE;
  }

  /** Shows the component at the point; hides it after the timeout (if positive) and then runs onHidden. */
  public void showHint(JComponent component, RelativePoint point, int flags, int timeout, Runnable onHidden) {
    LightweightHint hint = new LightweightHint(component);
    if (onHidden != null) hint.addHintListener(event -> onHidden.run());
    show(hint, point, timeout);
  }

  /** Shows the hint beside the line of the editor's gutter; the stand-in does not lay editors out, so it cannot. */
  public void showGutterHint(LightweightHint hint, Editor editor, int lineNumber, int horizontalOffset, int flags, int timeout,
                             boolean reviveOnEditorChange, HintHint hintHint) {
    throw new UnsupportedOperationException("The stand-in does not lay editors out");
  }

  /** Shows the hint at the point of the editor's component. */
  public void showEditorHint(LightweightHint hint, Editor editor, Point point, int flags, int timeout, boolean reviveOnEditorChange,
                             HintHint hintHint) {
    throw new UnsupportedOperationException("The stand-in does not lay editors out");
  }

  /** Where a hint shows beside the position in the editor; the stand-in does not lay editors out, so it cannot tell. */
  public static Point getHintPosition(LightweightHint hint, Editor editor, LogicalPosition position, short constraint) {
    throw new UnsupportedOperationException("The stand-in does not lay editors out");
  }

  public static HintHint createHintHint(Editor editor, Point point, LightweightHint hint, short constraint) {
    return new HintHint(editor, point);
  }

  private static void show(LightweightHint hint, RelativePoint point, int timeout) {
    hint.show(point.getComponent(), point.getPoint());
    if (timeout > 0) {
      Timer timer = new Timer(timeout, e -> hint.hide());
      timer.setRepeats(false);
      timer.start();
    }
  }
}
