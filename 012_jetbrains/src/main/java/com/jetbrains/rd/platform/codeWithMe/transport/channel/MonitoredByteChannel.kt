package com.jetbrains.rd.platform.codeWithMe.transport.channel

import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicLong

/** Counts the bytes received and sent through a channel. */
class ChannelStats {
  private val received = AtomicLong()
  private val sent = AtomicLong()

  /** The bytes received so far: it grows while data arrives. */
  fun counter(): AtomicLong = received

  fun sent(): AtomicLong = sent

  override fun toString(): String = "received=${received.get()}, sent=${sent.get()}"
}

/** A byte channel that counts what passes through it. */
class MonitoredByteChannel(private val id: String, private val channel: ByteChannel) : ByteChannel {
  private val stats = ChannelStats()

  fun stats(): ChannelStats = stats

  override fun read(dst: ByteBuffer): Int = channel.read(dst).also { if (it > 0) stats.counter().addAndGet(it.toLong()) }

  override fun write(src: ByteBuffer): Int = channel.write(src).also { if (it > 0) stats.sent().addAndGet(it.toLong()) }

  override fun isOpen(): Boolean = channel.isOpen

  override fun close() = channel.close()

  override fun toString(): String = "MonitoredByteChannel($id, $stats)"
}
