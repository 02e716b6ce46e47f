// Stand-in for the host platform: the progress of a piece of work, and its cancellation.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);

  String getText();

  void setFraction(double fraction);

  double getFraction();

  void cancel();

  boolean isCanceled();

  /** Throws ProcessCanceledException once the work is cancelled. */
  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }
}
