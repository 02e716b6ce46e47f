// Stand-in for the host platform: executors that run their tasks on the event dispatch thread.
package com.intellij.util.concurrency;

import java.awt.EventQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class EdtExecutorService {
  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, "EDT scheduler");
    thread.setDaemon(true);
    return thread;
  });

  /** Runs tasks on the EDT. */
  public static java.util.concurrent.Executor getInstance() {
    return EventQueue::invokeLater;
  }

  /** Schedules tasks to run on the EDT after their delay. */
  public static EdtScheduled getScheduledExecutorInstance() {
    return new EdtScheduled();
  }

  public static final class EdtScheduled {
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
      return timer.schedule(() -> EventQueue.invokeLater(command), delay, unit);
    }
  }
}
