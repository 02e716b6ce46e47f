package com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames

/** A unit of the frame protocol. */
abstract class Frame {
  /** The number of payload bytes the frame carries. */
  open fun size(): Int = 0
}

/** Confirms that the remote side has received the data frames up to [confirmed]. */
open class AckFrame(private val confirmed: Int) : Frame() {
  fun confirmedNumber(): Int = confirmed

  override fun toString(): String = "${javaClass.simpleName}(confirmed=$confirmed)"
}

/** The remote side's answer to an acknowledgement: the last data frame it has received. */
class StatusFrame(confirmed: Int) : AckFrame(confirmed)

/** Data with its sequence number and the last number received from the remote side. */
class DataFrame(private val sequence: Int, private val confirmed: Int, val bytes: ByteArray) : Frame() {
  fun sequenceNumber(): Int = sequence

  fun confirmedNumber(): Int = confirmed

  override fun size(): Int = bytes.size

  override fun toString(): String = "DataFrame(sequence=$sequence, confirmed=$confirmed, size=${bytes.size})"
}

/** Data passed on to another party without sequence tracking. */
class ForwardFrame(val bytes: ByteArray) : Frame() {
  override fun size(): Int = bytes.size
}

object ProtocolMessage {
  fun ack(lastReceived: Int): AckFrame = AckFrame(lastReceived)
}
