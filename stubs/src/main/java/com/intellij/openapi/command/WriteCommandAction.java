// Stand-in for the host platform: a change of files run as one command (the stand-in keeps no undo history).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableRunnable;

public final class WriteCommandAction {
  public static Builder writeCommandAction(Project project) {
    return new Builder();
  }

  public static final class Builder {
    public Builder withGlobalUndo() {
      return this;
    }

    public Builder withUndoConfirmationPolicy(UndoConfirmationPolicy policy) {
      return this;
    }

    public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
      action.run();
    }
  }
}
