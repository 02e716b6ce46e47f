// Stand-in for the host platform: the platform's icons, each a blank placeholder.
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

public final class AllIcons {
  public static final class General {
    public static final Icon GreenCheckmark = EmptyIcon.create(16);
    public static final Icon InspectionsOK = EmptyIcon.create(16);
    public static final Icon BalloonError = EmptyIcon.create(16);
    public static final Icon ArrowDown = EmptyIcon.create(16);
    public static final Icon SuccessLogin = EmptyIcon.create(16);
    public static final Icon NotificationWarning = EmptyIcon.create(16);
  }

  public static final class Debugger {
    public static final Icon Console = EmptyIcon.create(16);
  }

  public static final class Process {
    public static final Icon Stop = EmptyIcon.create(16);
    public static final Icon StopHovered = EmptyIcon.create(16);
  }
}
