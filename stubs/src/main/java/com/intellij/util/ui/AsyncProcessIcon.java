// Stand-in for the host platform: a spinner shown while work runs.
package com.intellij.util.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public class AsyncProcessIcon extends JComponent implements Disposable {
  private final String myName;
  private volatile boolean myRunning = true;
  private volatile boolean myDisposed;

  public AsyncProcessIcon(String name) {
    myName = name;
  }

  public void resume() {
    myRunning = !myDisposed;
  }

  public void suspend() {
    myRunning = false;
  }

  public boolean isRunning() {
    return myRunning;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    myRunning = false;
  }

  @Override
  public String toString() {
    return "AsyncProcessIcon(" + myName + ")";
  }
}
