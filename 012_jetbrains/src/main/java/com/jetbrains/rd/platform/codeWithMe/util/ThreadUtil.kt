package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  private const val JOIN_MILLIS = 500L

  /** Lets the thread end by itself for a while, then interrupts it and waits once more. */
  fun gracefullyJoinThread(thread: Thread) {
    if (thread === Thread.currentThread()) return
    thread.join(JOIN_MILLIS)
    if (!thread.isAlive) return
    thread.interrupt()
    thread.join(JOIN_MILLIS)
  }
}
