/*
 * Runs a TURN client's periodic keep-alive loop, refreshing its allocation and channel bindings
 * until a lifetime ends, and logs each step through a local string decoder. The decoder,
 * base64Url, picks a slot from its id and the seed, reads the matching entry of keepAliveEncoded,
 * and reverses it with two byte keys built from offset, seed and keepAliveCodes. Each result is
 * cached in keepAliveStrings. keepAliveEncoded is filled once by unpackKeepAliveStrings when the
 * file's properties are initialized.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import kotlin.time.Duration

/**
 * Refreshes the active allocation and the channel bindings that require it,
 * waiting [refreshDelay] between rounds, while [lifetime] is alive.
 */
suspend fun TurnClient.runKeepAlive(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, refreshDelay: Duration) {
  // Raised on entry; the loop below is what keeps running while the flag is set.
  isKeepAliveThreadRunning.set(true)
  TurnClient.logger.info(base64Url(1366797960 + 41251, -1366797960 - 46189, KEEP_ALIVE_SEED.toInt()))
  try {
    while (lifetime.isAlive) {
      // The wait comes first, so the first refresh happens only after one full refreshDelay.
      delay(refreshDelay)
      TurnClient.logger.debug { base64Url(1366797960 + 41250, -1366797960 - 27905, KEEP_ALIVE_SEED.toInt()) }
      val info = activeAllocationOrNull
      TurnClient.logger.debug {
        base64Url(1366797960 + 41249, -1366797960 - 42797, KEEP_ALIVE_SEED.toInt()) + info?.relayedAddress
      }
      // With no active allocation the round is skipped, but the loop keeps polling until the outer
      // lifetime ends.
      if (info == null) {
        TurnClient.logger.info(base64Url(1366797960 + 41248, 1366797960 + 25338, KEEP_ALIVE_SEED.toInt()))
        continue
      }
      if (info.lifetime.isNotAlive) {
        TurnClient.logger.info(base64Url(1366797960 + 41255, 1366797960 + 40479, KEEP_ALIVE_SEED.toInt()))
        continue
      }
      // Failures inside one round are logged here and the loop goes on, so a single failed refresh
      // does not stop keep-alive.
      try {
        // The allocation is refreshed only when it reports it needs it, but channels are still
        // checked every round.
        if (info.isRefreshRequired()) {
          refreshAllocation()
        }
        TurnClient.logger.debug { base64Url(1366797960 + 41254, -1366797960 - 24239, KEEP_ALIVE_SEED.toInt()) }
        for (channel in this.socket.peersByChannel.values) {
          if (!channel.isRefreshRequired()) continue
          // Each channel due for refresh is rebound to its own number and peer, always over UDP.
          channelBind(channel.channelNumber, TransportAddress(channel.peerAddress, Transport.UDP))
        }
      } catch (error: TurnError) {
        TurnClient.logger.error(base64Url(1366797960 + 41252, -1366797960 - 26771, KEEP_ALIVE_SEED.toInt()) + error.message, error)
      } catch (ex: Throwable) {
        TurnClient.logger.error(base64Url(1366797960 + 41243, 1366797960 + 42117, KEEP_ALIVE_SEED.toInt()) + ex.message, ex)
      }
    }
    // Reached only when the lifetime check at the loop head fails.
    TurnClient.logger.info(base64Url(1366797960 + 41242, -1366797960 - 40988, KEEP_ALIVE_SEED.toInt()))
  } catch (ex: InterruptedException) {
    TurnClient.logger.info(base64Url(1366797960 + 41241, -1366797960 - 34373, KEEP_ALIVE_SEED.toInt()))
  } catch (ex: java.util.concurrent.CancellationException) {
    TurnClient.logger.info(base64Url(1366797960 + 41240, 1366797960 + 30205, KEEP_ALIVE_SEED.toInt()))
  } catch (ex: Throwable) {
    TurnClient.logger.error(base64Url(1366797960 + 41247, 1366797960 + 24918, KEEP_ALIVE_SEED.toInt()) + ex.message, ex)
  }
}

/**
 * Cache of decoded strings, one slot per key from base64Url; null means the slot has not been
 * decoded yet.
 */
private val keepAliveStrings = arrayOfNulls<String>(14)

private val keepAliveCodes = intArrayOf(159, 250, 7, 113, 162, 179, 239, 91, 122, 172, 21, 176, 229, 56, 105, 153, 166, 78, 145, 204, 28, 221, 19, 235, 156, 111, 151, 60, 55, 208, 37, 215, 233, 175, 185, 117, 170, 23, 132, 88, 103, 213, 248, 83, 14, 2, 74, 161, 205, 80, 211, 255, 149, 202, 216, 39, 35, 133, 188, 64, 33, 157, 173, 198, 146, 220, 254, 164, 126, 51, 87, 219, 66, 97, 253, 193, 61, 182, 130, 191, 98, 92, 237, 150, 85, 217, 26, 207, 118, 224, 144, 218, 241, 225, 99, 210, 231, 4, 169, 57, 77, 58, 46, 82, 201, 119, 108, 192, 5, 8, 247, 200, 1, 134, 251, 62, 158, 141, 15, 93, 214, 174, 242, 148, 116, 42, 212, 24, 72, 223, 9, 238, 90, 160, 123, 240, 65, 196, 16, 54, 246, 177, 100, 228, 184, 17, 249, 195, 0, 136, 109, 155, 70, 139, 71, 180, 236, 189, 25, 53, 47, 40, 112, 124, 18, 20, 147, 165, 125, 178, 206, 232, 197, 131, 163, 171, 41, 183, 63, 154, 222, 114, 29, 59, 10, 49, 13, 209, 12, 234, 73, 52, 75, 127, 3, 84, 167, 104, 36, 227, 43, 68, 128, 11, 96, 121, 22, 107, 31, 101, 106, 34, 94, 27, 50, 32, 245, 76, 243, 138, 181, 187, 81, 244, 38, 115, 45, 102, 89, 186, 6, 120, 44, 95, 129, 168, 143, 30, 67, 199, 135, 203, 142, 86, 252, 152, 190, 194, 79, 48, 226, 230, 137, 140, 69)

// Decodes one of the encoded log messages and caches the result.
private fun base64Url(id: Int, offset: Int, seed: Int): String {
  // The 16-bit key must fall in 0..13 to index both keepAliveStrings and keepAliveEncoded.
  val key = (id xor seed xor 0xffffadf3.toInt()) and 0xffff
  val cached = keepAliveStrings[key]
  if (cached != null) return cached

  val value = keepAliveEncoded[key]!!.toCharArray()
  // If the first character's low byte is outside keepAliveCodes, 110 is used instead.
  val idHash = keepAliveCodes.getOrElse(value[0].code and 0xFF) { 110 }

  var keyFirst = (((offset xor seed) and 0xFF) - idHash)
  // Wraps a negative difference into a byte, e.g. 10 - 30 = -20 becomes 236.
  if (keyFirst < 0) keyFirst += 256

  var keySecond = ((((offset xor seed) and 0xFFFF) ushr 8) - idHash)
  if (keySecond < 0) keySecond += 256

  for (y in value.indices) {
    // Even positions use keyFirst and odd ones keySecond; each key is remixed from the character
    // just decoded, so characters must be processed in order.
    if (y % 2 == 0) {
      value[y] = (value[y].code xor keyFirst).toChar()
      keyFirst = ((keyFirst shl 5) or (keyFirst ushr 3)) xor value[y].code
      // The shift left by 5 can exceed eight bits, so the key is trimmed back to one byte.
      keyFirst = keyFirst and 0xFF
    }
    else {
      value[y] = (value[y].code xor keySecond).toChar()
      keySecond = ((keySecond shl 5) or (keySecond ushr 3)) xor value[y].code
      keySecond = keySecond and 0xFF
    }
  }
  val result = String(value).intern()
  keepAliveStrings[key] = result
  return result
}

private val keepAliveUnpackMasks = intArrayOf(57, 124, 78, 34, 47, 14, 65)

// Splits a packed string into length-prefixed chunks, unmasks each one and stores it from [start]; returns the next free index.
private fun unpackKeepAliveStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
  var next = start
  var length = firstLength
  var index = -1
  while (true) {
    // index starts at -1, so this skips the length character before each chunk; the first chunk
    // has no prefix and uses firstLength.
    index++
    val chars = packed.substring(index, index + length).toCharArray()
    var j = 0
    do {
      // The mask cycles through all seven keepAliveUnpackMasks, combined with the call's key.
      chars[j] = (chars[j].code xor (key xor keepAliveUnpackMasks[j % 7])).toChar()
      j++
    } while (j < chars.size)
    into[next++] = String(chars).intern()
    index += length
    // Unpacking ends once the read position reaches the end of the packed text.
    if (index >= packed.length) return next
    length = packed[index].code
  }
}

private val keepAliveEncoded: Array<String?> = arrayOfNulls<String>(14).also {
  val next = unpackKeepAliveStrings("", '8'.code, 60, it, 0)
  // The second batch is stored right after the first, using the index the first call returned.
  unpackKeepAliveStrings("", '='.code, 64, it, next)
}

/**
 * Only the low 32 bits are used, because each call converts the seed with toInt.
 */
private const val KEEP_ALIVE_SEED = 26687559950936L
