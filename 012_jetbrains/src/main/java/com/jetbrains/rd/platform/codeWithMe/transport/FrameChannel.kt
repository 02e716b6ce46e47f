/*
 * FrameChannel sends numbered data frames over a replaceable Page transport and keeps every
 * unconfirmed frame so it can be sent again. sendBytes stamps each payload with the next outbound
 * number and the last inbound number, and the frame goes through sendChannel. A background loop
 * takes each frame under sendMutex, adds it to pendingFrames and writes it if a transport is set.
 * Inbound DataFrames go to processFrame, which drops the pending frames the remote side has
 * confirmed and accepts only rising sequence numbers. After a transport switch, flushPendingFrames
 * syncs acknowledgements and resends what is left under the same mutex. The channel name and log
 * texts are decoded from a string pool in the companion.
 */
package com.jetbrains.rd.platform.codeWithMe.transport

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.SoftCancellationTimeout
import com.jetbrains.rd.platform.codeWithMe.transport.api.TransportChannel
import com.jetbrains.rd.platform.codeWithMe.transport.creators.pages.Page
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.FrameProtocol
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.AckFrame
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.DataFrame
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.ForwardFrame
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.Frame
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.ProtocolMessage
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.frames.StatusFrame
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * Frame channel that tracks sequence numbers and pending frames
 * and can be switched to another transport.
 */
class FrameChannel(lifetime: Lifetime, id: String, isServer: Boolean) : TransportChannel {
  /**
   * The decoded prefix is joined with id, and the result starts every log message below.
   */
  override val name: String =
    decrypt(263581770 - (-9701).toChar().code, 263581770 - (-8059).toChar().code, 10965315054115L.toInt()) + id

  // Frame tracking
  private val nextSendNumber = AtomicInteger(1)  // For outbound data frames
  /**
   * Holds the highest sequence number accepted from the remote side, where 0 means none yet; every
   * outbound DataFrame and the ack in flushPendingFrames carry it as the confirmation.
   */
  private val lastReceivedNumber = AtomicInteger(0)  // For inbound sequence tracking

  /**
   * Holds the frames already handed to the send loop but not yet confirmed, in send order, so the
   * head always has the lowest number; acknowledgeUpTo depends on that order.
   */
  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  /**
   * Holds the sum of size() over pendingFrames, kept in step only by enqueuePending and
   * dequeuePending.
   */
  private val pendingBytes = AtomicLong()

  private val side: String = if (isServer) "" else ""

  // Data frames handed over to the send loop
  private val sendChannel = Channel<DataFrame>(Channel.UNLIMITED)

  // Mutex for coordinating send operations during transport switching
  private val sendMutex = Mutex()

  // Single transport reference - can reconnect via setTransport()
  private val transport = AtomicReference<Page?>(null)

  // Last transport that was set; reset once pending frames were flushed over it
  private val lastTransport = AtomicReference<Page?>(null)

  /**
   * This throws IllegalStateException through error() while no transport is set, which is before
   * setTransport, after disconnect or after lifetime termination; protocol and every direct send
   * or receive inherit that failure.
   */
  private val currentTransport: Page
    get() = transport.get() ?: error(name + decrypt(1468901490 - 7934, -1468901490 - 2975, 6555589014910L.toInt()))

  private val protocol: FrameProtocol
    get() = currentTransport.protocol

  val currentPendingFrameSize : Long
    get() = pendingBytes.get()

  /**
   * The loop runs until the lifetime cancels it, and the termination callback then drops both
   * transport references. A frame is queued even when no transport is set, so it waits in
   * pendingFrames for a later flushPendingFrames.
   */
  init {
    // Sends the queued data frames to the current transport; drops the transports on termination
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decrypt(263581770 - (-9700).toChar().code, -263581770 - -(-7532).toChar().code, 10965315054115L.toInt()),
      SoftCancellationTimeout.getInstance().value,
      { transport.set(null); lastTransport.set(null) },
      Dispatchers.IO
    ) {
      for (frame in sendChannel) {
        // Holding sendMutex keeps these writes from interleaving with the resend loop in
        // flushPendingFrames.
        sendMutex.withLock {
          // The frame is queued before it is written, so a write that fails with an I/O error (and
          // is only logged) still leaves it pending for a resend.
          enqueuePending(frame)
          if (transport.get() != null) sendToTransport(frame)
        }
      }
    }
  }

  /**
   * Both references now point at the new page; lastTransport is cleared again only by a
   * flushPendingFrames that finishes on this page, by disconnect, or by lifetime termination.
   */
  fun setTransport(transportInfo: Page) {
    lastTransport.set(transportInfo)
    transport.set(transportInfo)
  }

  fun sendBytes(bytes: ByteArray) {
    // Numbers start at 1 and rise by one per call. For example, the third payload sent after
    // frames up to 5 were accepted becomes DataFrame(3, 5, bytes).
    send(DataFrame(nextSendNumber.getAndIncrement(), lastReceivedNumber.get(), bytes))
  }

  /**
   * Writes one frame to the current protocol. I/O failures, including a closed channel, are logged
   * as warnings and swallowed, so the caller goes on and the frame stays pending; any other
   * throwable is logged as an error and rethrown.
   */
  private fun sendToTransport(frame: Frame) {
    val key = 71897187907968L.toInt()
    channelLogger.trace {
      name + decrypt(-564649560 - 7185, -564649560 - -19683, key) + side +
      decrypt(-564649560 - 7188, 564649560 - 23605, key) + frame
    }
    try {
      protocol.send(frame)
    }
    catch (t: Throwable) {
      if (t is ClosedChannelException || t is IOException) {
        channelLogger.warn(name + decrypt(-564649560 - 7187, 564649560 + 1207, key) + t.message, t)
        channelLogger.warn(name + decrypt(-564649560 - 7190, -564649560 - -13567, key))
      }
      else {
        channelLogger.error(name + decrypt(-564649560 - 7189, 564649560 - 8388, key) + t.message)
        throw t
      }
    }
  }

  /**
   * Sends a frame: data frames go through the send loop, the others directly to a connected transport.
   */
  fun send(frame: Frame) {
    val key = 29474202064538L.toInt()
    // Ack and Forward frames are written only while the protocol reports it is connected;
    // otherwise they are dropped, not queued. Other frame types are logged as an error and
    // ignored.
    when (frame) {
      is AckFrame -> {
        if (protocol.isConnected) {
          channelLogger.trace {
            name + decrypt(-1582670250 - -4804, -1582670250 - 13348, 9812417580312L.toInt()) + side +
            decrypt(-1582670250 - -4805, 1582670250 + 16506, 9812417580312L.toInt()) + frame
          }
          sendToTransport(frame)
        }
      }
      is DataFrame -> {
        // Data frames take the asynchronous path, so the send loop both records them for resending
        // and writes them.
        dispatchFrame(frame)
      }
      is ForwardFrame -> {
        if (protocol.isConnected) {
          sendToTransport(frame)
        }
      }
      else -> {
        channelLogger.error(
          decrypt(2136441000 + (-5644).toChar().code, -2136441000 + -(-17193).toChar().code, key) +
          AckFrame::class.simpleName +
          decrypt(2136441000 + (-5643).toChar().code, -2136441000 + -(-4465).toChar().code, key) +
          DataFrame::class.simpleName +
          decrypt(2136441000 + (-5642).toChar().code, -2136441000 + -(-14969).toChar().code, key) + frame +
          decrypt(2136441000 + (-5641).toChar().code, -2136441000 + -(-10076).toChar().code, key)
        )
      }
    }
  }

  /**
   * Hands a frame over to the send loop.
   */
  private fun dispatchFrame(frame: DataFrame) {
    // trySend on an UNLIMITED channel fails only once the channel is closed.
    checkSendResult(sendChannel.trySend(frame))
  }

  // Rethrows the cause of a failed send, if there is one
  private fun checkSendResult(result: ChannelResult<Unit>) {
    if (result.isSuccess) return
    // A failed result with no cause returns here without an error, so the frame is lost without
    // notice.
    val exception = result.exceptionOrNull() ?: return
    throw exception
  }

  /**
   * Receives the next frame from the current transport; it has to be an [AckFrame].
   */
  suspend fun receiveFrame(): AckFrame {
    // Reads exactly one frame from the current protocol, and any frame other than an AckFrame
    // becomes an IllegalStateException. The inner catch logs the failure as a warning and the
    // outer one traces it, and both rethrow, so the caller always sees the original exception.
    val key = 111762557052558L.toInt()
    channelLogger.trace {
      name + decrypt(-1081851780 + -(-6674).toChar().code, -1081851780 + -(-11188).toChar().code, key) +
      transport.get()?.name
    }
    val frame = try {
      try {
        val received = protocol.receive()
        if (received !is AckFrame) {
          throw IllegalStateException(
            name + decrypt(-1081851780 + -(-6675).toChar().code, -1081851780 + -(-15369).toChar().code, key) + received
          )
        }
        received
      }
      catch (t: Throwable) {
        channelLogger.warn(t)
        throw t
      }
    }
    catch (t: Throwable) {
      channelLogger.trace {
        name + decrypt(-1081851780 + -(-6677).toChar().code, -1081982850 - -(-4735).toChar().code, key)
      }
      throw t
    }
    channelLogger.trace {
      name + decrypt(-1081851780 + -(-6676).toChar().code, 1081851780 + (-9577).toChar().code, key)
    }
    return frame
  }

  /**
   * Returns true only for a DataFrame carrying the next higher sequence number. ForwardFrames
   * return false without logging, and other types are warned about and rejected.
   */
  fun processFrame(frame: Frame): Boolean {
    val key = 49227717648884L.toInt()
    channelLogger.trace {
      name + decrypt(-1197455520 - 26994, 1197455520 + (-14797).toChar().code, key) + side +
      decrypt(-1197455520 - 26993, 1197455520 + 20677, key) + frame
    }
    val accepted = when (frame) {
      is ForwardFrame -> return false
      is DataFrame -> {
        // The acknowledgement is applied before the acceptance check, so even a duplicate or stale
        // frame still trims pendingFrames.
        processAcknowledgement(frame)
        isDataFrameAccepted(frame)
      }
      else -> {
        channelLogger.warn(decrypt(-1197455520 - 26996, 1197455520 + 18681, key) + frame)
        return false
      }
    }
    channelLogger.trace { name + decrypt(-1197455520 - 26995, 1197455520 + (-29145).toChar().code, key) + accepted }
    return accepted
  }

  // Drops the pending frames that the remote side has confirmed
  private fun processAcknowledgement(frame: DataFrame) {
    val key = 58698814410757L.toInt()
    channelLogger.trace { decrypt(-503570940 + -(-3601).toChar().code, 503570940 + (-23965).toChar().code, key) + frame }
    // The confirmation carried by the remote frame is the highest outbound number it has received.
    acknowledgeUpTo(frame.confirmedNumber())
  }

  /**
   * Worked cases with lastReceivedNumber at 4: frame 5 is accepted silently. Frame 7 triggers the
   * gap warning, is accepted anyway and moves the counter to 7. Frame 3 triggers the gap warning
   * and then the rejection warning and returns false.
   */
  private fun isDataFrameAccepted(frame: DataFrame): Boolean {
    val key = 32923270621427L.toInt()
    // A gap or a duplicate is logged; only frames newer than the last received one are accepted
    if (lastReceivedNumber.get() + 1 != frame.sequenceNumber()) {
      channelLogger.warn(
        name + decrypt(-1948617690 + -(-24764).toChar().code, -1948617690 - 31711, key) + side +
        decrypt(-1948617690 + -(-24759).toChar().code, -1948617690 + -(-24096).toChar().code, key) +
        (lastReceivedNumber.get() + 1) +
        decrypt(-1948617690 + -(-24758).toChar().code, -1948617690 + -(-22753).toChar().code, key) +
        frame.sequenceNumber()
      )
    }

    if (lastReceivedNumber.get() < frame.sequenceNumber()) {
      channelLogger.trace {
        name + decrypt(-1948617690 + -(-24761).toChar().code, 1948617690 + (-24795).toChar().code, key) +
        lastReceivedNumber.get() +
        decrypt(-1948617690 + -(-24760).toChar().code, 1948617690 + (-11519).toChar().code, key) +
        frame.sequenceNumber()
      }
      // The counter jumps to the frame's number, so the numbers skipped in a gap are never
      // accepted later.
      lastReceivedNumber.set(frame.sequenceNumber())
      return true
    }

    channelLogger.warn(
      name + decrypt(-1948617690 + -(-24755).toChar().code, -1948617690 + -(-16890).toChar().code, key) +
      lastReceivedNumber.get() +
      decrypt(-1948617690 + -(-24754).toChar().code, -1948617690 + -(-27099).toChar().code, key) +
      frame.sequenceNumber() +
      decrypt(-1948617690 + -(-24757).toChar().code, 1948617690 + (-14194).toChar().code, key)
    )
    return false
  }

  /**
   * Only the transport references are dropped. Counters and pendingFrames stay, so frames sent
   * meanwhile keep queueing for a later setTransport and flushPendingFrames.
   */
  fun disconnect() {
    channelLogger.info(name + decrypt(638179830 - 6264, 638179830 - 3832, 98827835653480L.toInt()))
    clearTransports()
  }


  /**
   * Syncs the acknowledgements with the remote side and resends the pending frames
   * while the given transport is still the current one.
   */
  suspend fun flushPendingFrames(originalTransport: Page) {
    // The transport must be set and connected, since the ack goes through send and the reply
    // through receiveFrame; if the protocol is not connected, the ack is skipped but receiveFrame
    // still waits for a frame.
    val key = 49366802448259L.toInt()
    val pendingCount = pendingFrames.size
    channelLogger.info(
      name + decrypt(448390470 - (-24164).toChar().code, 448390470 - (-30781).toChar().code, key) + pendingCount
    )

    // First, send our receive status to sync with remote
    send(ProtocolMessage.ack(lastReceivedNumber.get()))

    val response = receiveFrame()
    // Any reply other than a StatusFrame ends the flush with IllegalStateException before anything
    // is resent.
    check(response is StatusFrame) {
      decrypt(448390470 - (-24159).toChar().code, -448390470 - -(-10132).toChar().code, key) + response
    }
    channelLogger.debug {
      name + decrypt(448390470 - (-24158).toChar().code, 448390470 - 31743, key) + response.confirmedNumber()
    }
    // Confirmed frames are trimmed first, so only frames the remote side lacks are resent.
    acknowledgeUpTo(response.confirmedNumber())

    // Use mutex to ensure pending sends complete before transport switch
    sendMutex.withLock {
      // While the mutex is held the send loop cannot add frames, so new data waits until the
      // resend finishes.
      pendingFrames.forEachIndexed { index, frame ->
        channelLogger.debug {
          name + decrypt(448390470 - (-24161).toChar().code, -448390470 - -31638, key) + (index + 1) +
          decrypt(448390470 - (-24160).toChar().code, -448390470 - -32398, key) + side +
          decrypt(448390470 - (-24155).toChar().code, -448390470 - -(-22833).toChar().code, key) + frame
        }
        // This returns from the whole function and releases the mutex, leaving lastTransport
        // pointing at the original page when the transport changed or the coroutine was cancelled.
        if (transport.get() != originalTransport || !coroutineContext.isActive) {
          return
        }
        // A failure on one frame is logged and the loop moves on to the next frame.
        runCatching { sendToTransport(frame) }.getOrLogException(channelLogger)
      }

      // Clears lastTransport only if no other page was set during the flush.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }


  /**
   * Pops frames from the head while their number is at most the confirmed one, and stops at the
   * first larger number. Example: with 3, 4, 5, 6 pending and 4 confirmed, 3 and then 4 are
   * removed, leaving 5 and 6. A confirmation of 0 removes nothing, and an empty queue skips the
   * loop.
   */
  private fun acknowledgeUpTo(remoteFrameConfirmedNumber: Int) {
    val key = 56086054763697L.toInt()
    while (pendingFrames.size > 0) {
      val head = peekPending()
      val seq = head.sequenceNumber()
      when {
        seq == remoteFrameConfirmedNumber -> {
          dequeuePending()
          return
        }
        // Frames before the confirmed one have already reached the remote side
        seq < remoteFrameConfirmedNumber -> {
          channelLogger.trace {
            name + decrypt(-1923190110 - -3582, -1923190110 - -14691, key) + side +
            decrypt(-1923190110 - -3567, 1923190110 - 3532, key) + remoteFrameConfirmedNumber +
            decrypt(-1923190110 - -3566, 1923190110 - (-32712).toChar().code, key) + seq +
            decrypt(-1923190110 - -3580, -1923190110 - -9891, key) + remoteFrameConfirmedNumber
          }
          dequeuePending()
        }
        else -> {
          channelLogger.trace {
            name + decrypt(-1923190110 - -3582, -1923190110 - -14691, key) + side +
            decrypt(-1923190110 - -3565, -1923190110 - -14250, key) + remoteFrameConfirmedNumber +
            decrypt(-1923190110 - -3564, -1923190110 - -(-31869).toChar().code, key) + seq +
            decrypt(-1923190110 - -3580, -1923190110 - -9891, key) + remoteFrameConfirmedNumber
          }
          break
        }
      }
    }
  }

  /**
   * Stores frame in sent frames for potential retransmission.
   */
  private fun enqueuePending(frame: DataFrame) {
    val key = 128307717927780L.toInt()
    channelLogger.trace {
      name + decrypt(-135133170 - -(-30902).toChar().code, 135133170 - (-16634).toChar().code, key) + frame
    }
    // offer on an unbounded LinkedBlockingQueue always succeeds, so the byte count never drifts
    // from the queue here.
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size().toLong())
  }

  private fun dequeuePending(): DataFrame {
    // poll returns null on an empty queue, so callers check size first; acknowledgeUpTo does.
    val frame = pendingFrames.poll()
    pendingBytes.addAndGet(-frame.size().toLong())
    return frame
  }

  private fun peekPending(): DataFrame {
    return pendingFrames.peek()
  }

  private fun clearTransports() {
    transport.set(null)
    lastTransport.set(null)
  }

  companion object {
    /**
     * Seven masks are applied in turn by character index modulo 7 in decodeSegment.
     */
    private val MASKS = intArrayOf(9, 17, 4, 115, 79, 54, 61)

    /**
     * There are 256 entries, indexed by the low byte of an entry's first character, so any such
     * byte has an entry.
     */
    private val SHIFTS = intArrayOf(
      158, 175, 55, 80, 66, 29, 170, 0, 180, 130, 167, 245, 154, 172, 9, 85,
      186, 224, 133, 157, 146, 8, 137, 20, 107, 86, 122, 155, 251, 202, 208, 239,
      168, 22, 120, 17, 178, 249, 124, 33, 37, 212, 62, 7, 87, 165, 61, 232,
      51, 67, 88, 216, 68, 64, 123, 244, 132, 116, 39, 21, 44, 171, 110, 229,
      75, 60, 169, 77, 97, 90, 222, 135, 12, 211, 32, 81, 46, 96, 160, 79,
      36, 98, 106, 76, 198, 140, 41, 102, 205, 52, 144, 193, 182, 63, 250, 223,
      151, 177, 35, 16, 48, 109, 200, 241, 243, 238, 121, 253, 74, 91, 71, 219,
      218, 252, 129, 40, 128, 163, 248, 5, 78, 225, 10, 213, 115, 38, 166, 233,
      13, 209, 240, 108, 147, 203, 14, 210, 83, 65, 184, 101, 179, 27, 43, 1,
      176, 69, 145, 228, 161, 226, 149, 131, 49, 127, 82, 47, 23, 247, 206, 142,
      139, 93, 4, 92, 227, 125, 105, 42, 199, 242, 254, 6, 159, 234, 59, 31,
      18, 153, 34, 221, 58, 230, 100, 99, 95, 174, 111, 189, 94, 156, 103, 136,
      195, 237, 246, 104, 138, 164, 148, 236, 89, 73, 114, 118, 207, 70, 117, 173,
      143, 24, 150, 126, 56, 11, 25, 72, 194, 197, 185, 119, 204, 231, 220, 15,
      201, 141, 2, 84, 19, 152, 235, 3, 162, 53, 188, 54, 113, 183, 215, 196,
      214, 187, 191, 50, 112, 45, 192, 134, 190, 28, 217, 26, 30, 255, 57, 181
    )

    // Encoded string pool and its decoded cache
    private val ENCRYPTED: Array<String?>
    /**
     * The cache has the same 52 slots as the pool, so every index decrypt derives must be below
     * 52.
     */
    private val DECRYPTED = arrayOfNulls<String>(52)

    init {
      val pool = arrayOfNulls<String>(52)
      // The second segment fills the pool from the index where the first one stopped.
      val count = decodeSegment("", 8, 88, pool, 0)
      decodeSegment("", 30, 36, pool, count)
      ENCRYPTED = pool
    }

    // Splits a length-prefixed segment into pool entries; returns the next free pool index
    private fun decodeSegment(data: String, firstLength: Int, key: Int, pool: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor MASKS[index % 7])).toChar()
        }
        pool[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // Decodes a pool entry, caching the result
    private fun decrypt(first: Int, second: Int, key: Int): String {
      val index = (first xor key xor 0x7c0e) and 0xffff
      DECRYPTED[index]?.let { return it }
      val chars = ENCRYPTED[index]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = second xor key
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      DECRYPTED[index] = result
      return result
    }
  }
}
