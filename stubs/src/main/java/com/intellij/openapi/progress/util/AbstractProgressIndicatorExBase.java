// Stand-in for the host platform: a progress indicator that keeps its text, fraction and cancellation.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;

public class AbstractProgressIndicatorExBase implements ProgressIndicator {
  private volatile String text;
  private volatile double fraction;
  private volatile boolean canceled;

  @Override
  public void setText(String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public void setFraction(double fraction) {
    this.fraction = fraction;
  }

  @Override
  public double getFraction() {
    return fraction;
  }

  public boolean isCancelable() {
    return false;
  }

  @Override
  public void cancel() {
    if (isCancelable()) canceled = true;
  }

  @Override
  public boolean isCanceled() {
    return canceled;
  }
}
