// Stand-in for the host platform: runs requests after a delay until it is disposed (with its parent).
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.SwingUtilities;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  private final ThreadToUse threadToUse;
  private volatile boolean disposed;

  /** An alarm on the Swing thread, disposed with its parent. */
  public Alarm(Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  public Alarm(ThreadToUse threadToUse, Disposable parentDisposable) {
    this.threadToUse = threadToUse;
    Disposer.register(parentDisposable, this);
  }

  /** Runs the request once the delay has passed, on the alarm's thread, unless the alarm is disposed by then. */
  public void addRequest(Runnable request, int delayMillis) {
    if (disposed) return;
    SCHEDULER.schedule(() -> {
      if (disposed) return;
      if (threadToUse == ThreadToUse.SWING_THREAD) SwingUtilities.invokeLater(() -> { if (!disposed) request.run(); });
      else request.run();
    }, delayMillis, TimeUnit.MILLISECONDS);
  }

  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
  }
}
