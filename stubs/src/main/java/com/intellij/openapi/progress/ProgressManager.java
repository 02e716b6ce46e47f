// Stand-in for the host platform: runs tasks, background ones on a pooled thread, with their own indicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import java.util.concurrent.CompletableFuture;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  /** A background task runs on a pooled thread, any other at once; onSuccess, onCancel or onThrowable follow on the EDT. */
  public void run(Task task) {
    Runnable work = () -> {
      ProgressIndicator indicator = new AbstractProgressIndicatorExBase() {
        @Override
        public boolean isCancelable() {
          return task.isCancellable();
        }
      };
      Runnable after;
      try {
        task.run(indicator);
        after = indicator.isCanceled() ? task::onCancel : task::onSuccess;
      }
      catch (ProcessCanceledException e) {
        after = task::onCancel;
      }
      catch (Throwable t) {
        after = () -> task.onThrowable(t);
      }
      ApplicationManager.getApplication().invokeLater(after);
    };
    if (task instanceof Task.Backgroundable) CompletableFuture.runAsync(work);
    else work.run();
  }
}
