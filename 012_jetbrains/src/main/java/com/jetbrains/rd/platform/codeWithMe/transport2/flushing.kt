package com.jetbrains.rd.platform.codeWithMe.transport2

import com.intellij.openapi.diagnostic.Logger

internal object LogProvider {
  private val logger = Logger.getInstance(BufferedChannel::class.java)

  fun logger(): Logger = logger
}

/** Body of a buffered channel's flush thread: writes the queued buffers until the channel closes. */
internal class FlushLoop(private val channel: BufferedChannel<*>) : () -> Unit {
  override fun invoke() {
    try {
      while (channel.isOpen) {
        channel.flushPending(channel.pendingBuffers.take())
      }
    }
    catch (e: InterruptedException) {
      LogProvider.logger().debug("${channel.name}: flush thread interrupted")
    }
  }
}

/** Run when a buffered channel's lifetime ends: lets its flush thread finish, then stops it. */
internal class ThreadJoinTask(private val channel: BufferedChannel<*>, private val flushThread: Thread) : () -> Unit {
  override fun invoke() {
    channel.scheduleFlush(flushThread)
  }
}
