/*
 * Wraps an open SocketChannel as a ByteChannelConnection and reports its lifecycle through the
 * connected property. Construction checks that the channel is open and starts pumpLoop on the IO
 * dispatcher under the given lifetime. pumpLoop completes a pending connect, waits until the
 * socket reports connected, publishes Connected, then polls until it no longer does and publishes
 * Disconnected, or reports errors through connected.fail. Reads and writes use byteChannel, the
 * socket itself. Log and exception texts come from decodeString, which decodes each companion
 * table entry once and caches it.
 */
package com.jetbrains.rd.platform.codeWithMe.transport.socket

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.rd.platform.codeWithMe.config.options.timeouts.SoftCancellationTimeout
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionStateProperty
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionFailed
import com.jetbrains.rd.platform.codeWithMe.transport.Connected
import com.jetbrains.rd.platform.codeWithMe.transport.Disconnected
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

internal class SocketChannelConnection(lifetime: Lifetime, id: String, channel: SocketChannel) : ByteChannelConnection {
  private val socketChannel: SocketChannel = channel

  /**
   * Prefixes every log line and the init exception text, so messages from several connections can
   * be told apart by id.
   */
  override val name: String = decodeString(1110556110 - 29792, 1110556110 - 39673, 43120361114351L.toInt()) + id

  override val connected: ConnectionStateProperty = ConnectionStateProperty()

  /**
   * Same object as socketChannel, so callers read and write the socket directly with no buffering
   * here.
   */
  override val byteChannel: ByteChannel = socketChannel

  /**
   * Order matters: finishConnect, wait for connect or close, set Connected, poll while connected,
   * set Disconnected; every exit leaves connected failed, disconnected or rethrows cancellation.
   */
  private suspend fun pumpLoop() {
    val stringKey = 94364436573475L.toInt()
    // idleTimeout paces the connect wait and pollTimeout the connected watch; a connect taking 25
    // ms is noticed after about three 10 ms polls.
    val idleTimeout = 10.toDuration(DurationUnit.MILLISECONDS)
    val pollTimeout = 50.toDuration(DurationUnit.MILLISECONDS)

    try {
      logger.debug { name + decodeString(289926840 - 32786, 289926840 - 35801, stringKey) }
      try {
        logger.trace { name + decodeString(289926840 - 32783, 289926840 - 46893, stringKey) }
        // runInterruptible lets cancelling the coroutine interrupt a blocking finishConnect; on a
        // non-blocking channel it can return false while pending, hence the wait loop below.
        runInterruptible {
          socketChannel.finishConnect()
        }
      }
      catch (e: Throwable) {
        // A connect error marks the property failed and returns before Connected is ever set.
        logger.warn(name + decodeString(289926840 - 32784, -289926840 + 47950, stringKey), e)
        connected.fail(ConnectionFailed(e))
        return
      }
      logger.trace { name + decodeString(289926840 - 32781, -289926840 + 57228, stringKey) }

      // Wait until the channel connects or gets closed
      while (!socketChannel.isConnected && socketChannel.isOpen) {
        delay(idleTimeout)
      }

      // The loop above ends on connect or on close; a closed channel here means the connection was
      // never established.
      if (!socketChannel.isOpen) {
        logger.trace { name + decodeString(289926840 - 32782, -289926840 + 53719, stringKey) }
        connected.fail(ConnectionFailed(IOException(decodeString(289926840 - 32779, -289926840 + 44193, stringKey))))
        return
      }

      logger.debug { name + decodeString(289926840 - 32780, 289926840 - 36008, stringKey) }
      // Connected is published only after isConnected has been seen true.
      connected.set(Connected)
      logger.debug { name + decodeString(289926840 - 32777, 289926840 - 31059, stringKey) }

      try {
        while (socketChannel.isConnected) {
          delay(pollTimeout)
        }
      }
      catch (e: Throwable) {
        // Publishes Disconnected even when polling is cancelled or throws, then rethrows so the
        // outer handlers still run; a non-cancellation error thus yields Disconnected followed by
        // fail.
        logger.debug { name + decodeString(289926840 - 32775, -289926840 + 40965, stringKey) }
        connected.set(Disconnected)
        throw e
      }
      logger.debug { name + decodeString(289926840 - 32778, -289926840 + 57573, stringKey) }
      connected.set(Disconnected)

      logger.debug { name + decodeString(289926840 - 32776, 289926840 - 40561, stringKey) }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown, not reported as a failure, so the launching scope sees normal
      // cooperative cancellation.
      logger.debug { name + decodeString(289926840 - 32773, -289926840 + 46380, stringKey) }
      throw e
    }
    catch (e: Throwable) {
      // Errors outside the inner try blocks, such as from the connect wait loop, become
      // ConnectionFailed.
      logger.warn(name + decodeString(289926840 - 32774, 289926840 - 57779, stringKey) + e.message, e)
      connected.fail(ConnectionFailed(e))
    }
  }

  init {
    // Precondition: the channel must be open when constructed, otherwise IllegalArgumentException
    // is thrown before pumpLoop starts.
    if (!socketChannel.isOpen) {
      throw IllegalArgumentException(name + decodeString(1110556110 - 29797, -1110556110 + 46716, 43120361114351L.toInt()) +
                                     javaClass.simpleName + decodeString(1110556110 - 29798, 1110556110 - 28255, 43120361114351L.toInt()))
    }
    connected.adviseWithPrev(lifetime) { _, _ ->  }

    // Runs pumpLoop on Dispatchers.IO under lifetime through this helper, passing the timeout
    // configured by SoftCancellationTimeout.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(decodeString(1110556110 - 29795, -1110556110 + 26305, 43120361114351L.toInt()),
                                                            SoftCancellationTimeout.getInstance().value, { }, Dispatchers.IO) { pumpLoop() }
  }

  companion object {
    // Encrypted string table, filled by the initializer below
    private val encodedStrings: Array<String?>

    /**
     * Filled lazily by decodeString, one slot per table index, so each entry is decoded at most
     * once.
     */
    private val decodedCache: Array<String?>

    /**
     * 256 entries, indexed by the low byte of an entry's first char; the value is subtracted from
     * both seeds in decodeString.
     */
    private val decodeTable: IntArray = intArrayOf(
      104, 37, 191, 7, 211, 172, 124, 82, 170, 224, 74, 139, 209, 210, 141, 157,
      70, 41, 65, 149, 15, 27, 135, 4, 176, 43, 247, 129, 61, 171, 203, 248,
      33, 216, 235, 153, 38, 40, 130, 201, 51, 253, 117, 64, 193, 96, 84, 36,
      155, 99, 229, 182, 163, 242, 147, 98, 67, 95, 218, 85, 223, 113, 29, 134,
      114, 35, 143, 231, 80, 9, 214, 198, 12, 128, 175, 132, 236, 45, 91, 30,
      8, 59, 241, 192, 100, 6, 78, 169, 46, 221, 185, 244, 90, 75, 0, 219,
      178, 208, 140, 88, 39, 57, 151, 230, 56, 204, 13, 215, 68, 217, 47, 120,
      101, 152, 150, 168, 174, 3, 20, 238, 138, 16, 177, 156, 77, 222, 233, 72,
      146, 50, 184, 180, 119, 5, 93, 243, 160, 197, 245, 131, 81, 123, 110, 115,
      71, 14, 189, 165, 105, 17, 196, 240, 73, 232, 190, 183, 2, 212, 109, 125,
      250, 66, 42, 164, 188, 137, 181, 1, 251, 79, 58, 34, 205, 55, 239, 53,
      173, 252, 48, 207, 249, 54, 144, 19, 25, 228, 154, 23, 255, 167, 26, 52,
      186, 22, 97, 69, 24, 106, 213, 102, 92, 148, 111, 94, 202, 122, 62, 254,
      166, 21, 63, 194, 187, 126, 237, 127, 11, 145, 76, 10, 87, 44, 246, 89,
      162, 116, 227, 226, 158, 107, 28, 161, 142, 136, 179, 86, 121, 200, 18, 118,
      133, 234, 103, 108, 83, 225, 112, 159, 60, 32, 206, 195, 49, 31, 220, 199)

    init {
      val strings = arrayOfNulls<String>(21)
      var count = 0
      var source = ""
      var length = source.length
      var chunkLength = 8
      var offset = -1
      var key = 55
      var secondPart = false
      // Splits each source into chunks, each chunk's length taken from the char after the previous
      // one, XORs the chunk and stores it in order; a second pass with key 38 follows.
      while (true) {
        offset++
        val chars = source.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by position and is combined with the current pass
          // key.
          val mask = when (j % 7) {
            0 -> 115
            1 -> 39
            2 -> 109
            3 -> 66
            4 -> 46
            5 -> 103
            else -> 27
          }
          chars[j] = (chars[j].toInt() xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = source[offset].toInt()
          continue
        }
        if (secondPart) break
        source = ""
        length = source.length
        chunkLength = '%'.toInt()
        offset = -1
        key = 38
        secondPart = true
      }
      encodedStrings = strings
      decodedCache = arrayOfNulls<String>(21)
    }

    private fun decodeString(i1: Int, i2: Int, i3: Int): String {
      // The index is the low 16 bits of i1 xor i3 xor 0xc382 and must fall in 0..20, or the array
      // access throws.
      val i4 = (i1) xor i3 xor 0xc382 and 0xffff
      if (decodedCache[i4] == null) {
        val encoded = encodedStrings[i4]!!
        val charArray: CharArray = encoded.toCharArray()
        val i6: Int = decodeTable[charArray[0].toInt() and 0xFF]
        // Seeds wrap into 0..255: if the low byte is 10 and i6 is 30, i8 becomes -20 + 256 = 236.
        var i8 = ((i2) xor i3 and 0xff) - i6
        if (i8 < 0) i8 += 256
        var i9 = ((((i2) xor i3 and 0xffff) ushr 8) - i6)
        if (i9 < 0) i9 += 256
        // Even positions use i8 and odd positions i9; after each char the key is rotated right by
        // 3 within 8 bits and XORed with the decoded char, so every char depends on the earlier
        // ones of the same parity.
        for (i10 in charArray.indices) {
          val c: Char = charArray[i10]
          if (i10 % 2 == 0) {
            charArray[i10] = (c.toInt() xor i8).toChar()
            i8 = i8 ushr 3 or (i8 shl 5) xor charArray[i10].toInt() and 0xFF
          } else {
            charArray[i10] = (c.toInt() xor i9).toChar()
            i9 = i9 ushr 3 or (i9 shl 5) xor charArray[i10].toInt() and 0xFF
          }
        }
        decodedCache[i4] = String(charArray).intern()
      }
      val decodedString = decodedCache[i4]
      return decodedString!!
    }
  }
}
