package com.jetbrains.rd.platform.codeWithMe.transport.channel.frame

import java.nio.ByteBuffer

/** A message sent whole over a channel; [buffer] holds its bytes. */
class Frame(val buffer: ByteBuffer) {
  constructor(bytes: ByteArray) : this(ByteBuffer.wrap(bytes))

  /** The frame's bytes, from the buffer's start to its limit. */
  fun bytes(): ByteArray = buffer.duplicate().rewind().let { ByteArray(it.remaining()).also { bytes -> it.get(bytes) } }
}

object FrameReader {
  /** A frame of the buffer's remaining bytes, copied, since the reader reuses its buffer. */
  fun read(buffer: ByteBuffer): Frame {
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return Frame(bytes)
  }
}
