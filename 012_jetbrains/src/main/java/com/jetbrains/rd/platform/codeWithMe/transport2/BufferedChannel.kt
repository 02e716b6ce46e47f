/*
 * Wraps a byte channel that also supports gathering writes, so that write returns at once: each
 * call copies the caller's remaining bytes into a queue, and flushPending later pushes every
 * queued buffer to the underlying channel with repeated gathering writes. The constructor starts a
 * daemon thread that runs FlushLoop with this channel, and lifetime termination hands that thread
 * to a ThreadJoinTask. A flush failure may be stored and then rethrown by the next write, and any
 * write error closes the channel if it is still open. Reads pass straight through. Log and
 * thread-name text comes from a companion decoder that fills a cache on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.transport2

import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.codeWithMe.transport.socket.ConnectionInfo
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.LogLevel
import com.jetbrains.rd.util.getLogger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

internal class BufferedChannel<T> internal constructor(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val timeout: Long
) : ConnectionInfo, ByteChannel where T : ByteChannel, T : GatheringByteChannel {

  /**
   * Built once from a decoded prefix plus channelName and exposed through the name property.
   */
  private val logName: String = decodeString(-1225695000, -1225708709, 109490375563858L.toInt()) + channelName + ""

  /**
   * Unbounded, so put in write never waits for space. Each entry is a private copy, so callers may
   * reuse their source buffers once write returns.
   */
  internal val pendingBuffers: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds the first non-ignored flush failure. The background side sets it and write reads it,
   * which is why it is atomic.
   */
  private val error: AtomicReference<Throwable> = AtomicReference()

  init {
    // The priority 10 is Thread.MAX_PRIORITY. Being a daemon, the thread does not keep the JVM
    // alive.
    val flushThread = thread(isDaemon = true, name = decodeString(-1225694993, -1225713495, 109490375563858L.toInt()) + channelName, priority = 10, block = FlushLoop(this))
    // Registered only while the lifetime is alive, so it runs at most once, when the lifetime
    // terminates.
    lifetime.onTerminationIfAlive(ThreadJoinTask(this, flushThread))
  }

  val name: String
    get() = logName

  override fun isOpen() = channel.isOpen

  /**
   * Only the underlying channel is closed. The flush thread is not stopped here, so buffers still
   * queued may fail on their next flush.
   */
  override fun close() {
    val key = 29108514914736L.toInt()
    LogProvider.logger().takeIf { it.isTraceEnabled }?.trace(decodeString(1521580815, -1521567239, key) + channelName + decodeString(1521580814, -1521567143, key))
    channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * Reports the whole remaining count as written before any byte reaches the channel. For example,
   * a source with 100 bytes remaining queues a 100-byte copy and returns 100.
   */
  override fun write(src: ByteBuffer): Int {
    val key = 34127438092947L.toInt()
    // Rejects the call when the channel is closed or the lifetime has ended, even if the queue
    // still has room.
    if (!isOpen() || lifetime.isNotAlive) {
      LogProvider.logger().takeIf { it.isTraceEnabled }?.trace(decodeString(-372023264, -372039610, key) + channelName + decodeString(-372023263, -372031556, key) + isOpen() + decodeString(-372023258, 372033682, key) + lifetime.isAlive)
      throw ClosedChannelException()
    }
    // Surfaces a failure recorded by an earlier flush to this caller. The stored error is never
    // cleared, so every later write throws it too.
    error.get()?.let {
      LogProvider.logger().takeIf { logger -> logger.isTraceEnabled }?.trace(decodeString(-372023264, -372039610, key) + channelName + decodeString(-372023257, -372039065, key))
      throw it
    }
    val remaining = src.remaining()
    // An empty source queues nothing, which keeps empty buffers out of the gathering write.
    if (remaining <= 0) {
      return 0
    }
    pendingBuffers.put(ByteBuffer.wrap(src.copyRemaining()))
    LogProvider.logger().takeIf { it.isTraceEnabled }?.trace(decodeString(-372023264, -372039610, key) + channelName + decodeString(-372023260, -372046181, key) + remaining + decodeString(-372023259, 372035754, key))
    return remaining
  }


  /**
   * firstElement, when given, is written ahead of everything drained from the queue. drainTo takes
   * only what is queued at this moment, so buffers added later wait for the next call.
   */
  internal fun flushPending(firstElement: ByteBuffer? = null) {
    val key = 15557761912669L.toInt()
    val list = mutableListOf<ByteBuffer>()
    firstElement?.also { list.add(it) }
    pendingBuffers.drainTo(list)
    if (list.isEmpty()) {
      return
    }

    try {
      val array = list.toTypedArray()
      LogProvider.logger().takeIf { it.isTraceEnabled }?.trace(decodeString(1390360046, 1390376328, key) + channelName + decodeString(1390360052, -1390372552, key) + list.sumBy { it.remaining() } + decodeString(1390360053, -1390364523, key))
      // A gathering write may accept only part of the data. The array holds the same buffer
      // objects as the list, so their advancing positions end the loop. For example, with buffers
      // of 10, 20 and 30 bytes, a first write of 25 empties the first buffer and leaves 5 in the
      // second, so the loop writes again.
      while (list.any { it.hasRemaining() }) {
        channel.write(array)
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteError(e, list)
    }
    catch (e: InterruptedException) {
      handleWriteError(e, list)
    }
    catch (e: ClosedChannelException) {
      handleWriteError(e, list)
    }
    catch (e: NeedsWriteException) {
      handleWriteError(e, list)
    }
    catch (e: Throwable) {
      recordError(e)
      handleWriteError(e, list)
    }
  }

  internal fun scheduleFlush(flushThread: Thread) {
    val key = 40692731349605L.toInt()
    LogProvider.logger().takeIf { it.isTraceEnabled }?.trace(decodeString(-2083753770, -2083770192, key) + channelName + decodeString(-2083753778, -2083767579, key))
    AppExecutorUtil.getAppExecutorService().execute { joinAndInterrupt(flushThread, this) }
  }

  /**
   * Logs the failure and warns if any batch buffer still holds unsent bytes. Those bytes are
   * dropped, and the channel is closed if it is still open.
   */
  private fun handleWriteError(t: Throwable, buffers: List<ByteBuffer>) {
    val key = 138752003864160L.toInt()
    val log = LogProvider.logger()

    log.warn(decodeString(-1209627437, -1209611083, key) + channelName + decodeString(-1209627446, 1209605085, key), t)
    if (buffers.any { it.hasRemaining() }) {
      log.warn(decodeString(-1209627437, -1209611083, key) + channelName + decodeString(-1209627443, 1209618088, key))
    }
    if (!isOpen()) {
      return
    }
    log.info(decodeString(-1209627437, -1209611083, key) + channelName + decodeString(-1209627444, 1209610868, key))
    close()
  }

  private fun recordError(t: Throwable) {
    val key = 133139825717939L.toInt()
    // A failure whose message contains a particular text (compared without regard to case) is only
    // logged, with the open state. Every other failure is also stored for write to rethrow.
    if (t.message?.contains(decodeString(134481948, 134483993, key), ignoreCase = true) == true) {
      LogProvider.logger().warn(decodeString(134481920, 134498406, key) + channelName + decodeString(134481949, 134498829, key) + isOpen())
    } else {
      LogProvider.logger().warn(decodeString(134481920, 134498406, key) + channelName + decodeString(134481938, 134494429, key), t)
      error.set(t)
    }
  }

  companion object {
    /**
     * Waits up to 500 ms for the thread to end by itself, then interrupts it and waits up to 500
     * ms more, so the whole step takes about one second at most. Any exception is logged rather
     * than thrown, because this runs as a task on the shared executor.
     */
    private fun joinAndInterrupt(thread: Thread, channel: BufferedChannel<*>) {
      val key = 80780178239375L.toInt()
      try {
        thread.join(500)
        thread.interrupt()
        thread.join(500)
        if (thread.isAlive) {
          LogProvider.logger().warn(decodeString(433345852, 433329498, key) + channel.channelName + decodeString(433345837, 433350382, key))
        }
      } catch (e: Throwable) {
        getLogger(decodeString(433345834, 433340575, key)).log(LogLevel.Error, decodeString(433345835, 433326374, key) + "", e)
      }
    }

    /**
     * Seven masks, cycled by character position while chunks are unpacked.
     */
    private val CHUNK_MASKS = intArrayOf(68, 91, 32, 124, 116, 48, 52)

    /**
     * 256 entries, indexed by the low byte of a cached string's first character, giving the shift
     * for both rolling keys.
     */
    private val KEY_TABLE = intArrayOf(
      80, 173, 50, 184, 200, 93, 72, 203, 245, 108, 31, 10, 122, 176, 102, 195,
      143, 209, 115, 86, 202, 215, 56, 92, 70, 97, 77, 222, 251, 166, 76, 213,
      138, 106, 144, 158, 248, 221, 94, 52, 252, 118, 227, 169, 255, 71, 247, 58,
      151, 181, 60, 22, 78, 101, 189, 214, 69, 32, 19, 2, 66, 161, 182, 177,
      167, 226, 41, 68, 16, 253, 35, 90, 129, 54, 137, 26, 190, 15, 250, 254,
      249, 39, 223, 105, 113, 242, 194, 170, 96, 134, 228, 165, 1, 187, 85, 155,
      61, 135, 126, 40, 55, 81, 180, 37, 150, 172, 175, 230, 120, 201, 4, 153,
      218, 43, 14, 154, 88, 59, 119, 133, 46, 183, 104, 48, 9, 87, 103, 130,
      196, 30, 152, 236, 123, 139, 238, 23, 192, 24, 8, 193, 159, 243, 99, 205,
      148, 110, 36, 142, 121, 171, 211, 42, 79, 188, 0, 82, 244, 212, 225, 45,
      47, 128, 136, 219, 28, 145, 208, 174, 73, 33, 191, 197, 231, 185, 62, 114,
      146, 164, 149, 57, 12, 217, 206, 107, 74, 89, 100, 160, 232, 109, 229, 216,
      65, 13, 7, 156, 17, 234, 204, 111, 18, 49, 157, 63, 75, 162, 11, 124,
      116, 117, 3, 199, 44, 132, 141, 241, 127, 179, 246, 237, 125, 235, 178, 112,
      220, 163, 29, 83, 91, 27, 131, 5, 34, 224, 168, 67, 233, 64, 38, 51,
      239, 147, 84, 53, 198, 95, 240, 6, 20, 210, 207, 140, 186, 25, 98, 21
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Both unpack calls share these 30 slots. The second call starts at the count the first one
      // returns.
      val strings = arrayOfNulls<String>(30)
      val count = unpackStrings("", 8, 106, strings, 0)
      unpackStrings("", 20, 121, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(30)
    }

    // The data is a run of chunks; each chunk is followed by the length of the next one
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the next free slot index. Each character is XORed with key combined with the mask
      // for its position, and each result is interned.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var k = 0
        do {
          chars[k] = (chars[k].code xor (key xor CHUNK_MASKS[k % 7])).toChar()
          k++
        } while (k < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        // The character after a chunk is read as the length of the next chunk.
        length = data[pos].code
        pos++
      }
    }

    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits are kept. The result must fall inside the 30 slots, or the array
      // access throws.
      val index = (id xor key xor 0x7ab9) and 0xffff
      if (decodedStrings[index] == null) {
        val current = encodedStrings[index]!!.toCharArray()
        // The shift depends on the string itself. It is subtracted from both seed bytes, and a
        // negative result wraps into 0..255. For example, a seed byte of 16 with a shift of 20
        // gives 252.
        val shift = KEY_TABLE[current[0].code and 0xff]
        val seed = salt xor key
        var key1 = (seed and 0xff) - shift
        if (key1 < 0) {
          key1 += 256
        }
        var key2 = ((seed and 0xffff) ushr 8) - shift
        if (key2 < 0) {
          key2 += 256
        }
        // Even positions use key1 and odd positions use key2. After each character, its key is
        // rotated right by 3 within eight bits and XORed with the decoded character, so every
        // output depends on the characters before it.
        for (j in current.indices) {
          if (j % 2 == 0) {
            current[j] = (current[j].code xor key1).toChar()
            key1 = (((key1 ushr 3) or (key1 shl 5)) xor current[j].code) and 0xff
          } else {
            current[j] = (current[j].code xor key2).toChar()
            key2 = (((key2 ushr 3) or (key2 shl 5)) xor current[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(current).intern()
      }
      return decodedStrings[index]!!
    }
  }



}
