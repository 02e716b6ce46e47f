/*
 * Opens a client connection to the host, runs the supplied block on it, and then reconnects, in a
 * loop that ends only by cancellation or an exception. Each attempt gets its own nested lifetime,
 * which is terminated after a failed connect or once the block finishes. A ClientException is
 * rethrown as is, and an HTTP error response becomes a PresentableException. Other failures are
 * logged and retried after the configured delay. When the handle is not recoverable, failures use
 * up a fixed number of attempts. The companion decodes the log texts lazily and caches each
 * result.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.W.C.F
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.errors.ClientException
import com.jetbrains.thinclient.connection.errors.ConnectionLostException
import com.jetbrains.thinclient.connection.errors.PresentableException
import com.jetbrains.thinclient.connection.errors.ReconnectFailedException
import com.jetbrains.thinclient.connection.errors.ServerRejectedException
import com.jetbrains.thinclient.connection.settings.ClientSettings
import com.jetbrains.thinclient.guest2.SessionGateRegistry
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException

import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Connects to the host, runs [block] on the connection and reconnects while attempts are left.
 */
internal class DownloadRetryCoroutine(
  private val host: ClientProvider,
  private val config: ProtocolKind,
  private val options: ClientOptions,
  private val block: suspend (clientConnection: ClientConnection) -> Unit,
) {

  suspend operator fun invoke(
    scope: CoroutineScope,
    lifetime: Lifetime
  ) {
    // Only the low 32 bits of this value reach decodeString, through toInt().
    val stringKey = 93916672841673L
    val handle = host.getConnectionHandle()
    // Read once and never reset, so a successful session does not restore attempts used up by
    // earlier failures.
    var attempts = handle.getAttempts()

    while (true) {
      // Checks for cancellation before each attempt, so a cancelled scope stops the loop instead
      // of reconnecting.
      scope.ensureActive()

      SessionGateRegistry.gate.acquire(F.W)

      // Resources of this attempt are bound to def, so terminating it releases them without ending
      // the outer lifetime.
      val def = lifetime.createNested()

      val (_, connection) = try {
        val connector = ThinClientConnector(def, config, options, null)
        connector to connector.connect(host)
      } catch (client: ClientException) {
        throw client
      } catch (e: ErrorHttpResponseException) {
        throw PresentableException(e.presentableMessage)
      } catch (th: Throwable) {
        // If the failure came while the scope was being cancelled, this throws
        // CancellationException, so cancellation is neither counted nor retried.
        scope.ensureActive()

        // a missing resource behind an I/O failure is not worth retrying
        if (th is IOException && th.cause is FileNotFoundException) {
          throw ConnectionLostException()
        }

        if (!handle.isRecoverable()) {
          // Only failures on a non-recoverable handle count: with getAttempts() returning 3, the
          // third failure leaves 0 and throws. Recoverable handles keep retrying without limit.
          attempts--
          ThinClientConnector.logger.info(decodeString(-1377021420 - -1540, 1377021420 + 16220, stringKey.toInt()) + attempts)
          if (attempts <= 0) {
            // Reports the original attempt count from the handle, not the remaining value, which
            // is 0 or less here.
            throw ReconnectFailedException(
              host.getAddress(), handle.getAttempts()
            )
          }
        }

        if (th is ServerRejectedException) {
          val message = th.message
          ThinClientConnector.logger.warn(decodeString(-1377021420 - -1541, 1377021420 + 5776, stringKey.toInt()) + message
            + decodeString(-1377021420 - -1542, -1377021420 - -5324, stringKey.toInt()))
        } else {
          ThinClientConnector.logger.warn(decodeString(-1377021420 - -1543, 1377021420 + 11590, stringKey.toInt()), th)
        }
        // Released before the delay, so a failed attempt holds nothing while the loop waits.
        def.terminate()    // terminate Lifetime, then retry to reconnect

        // Wait a bit and then retry:
        delay(ClientSettings.config.current().retryDelay)
        continue
      }

      try {
        // coroutineScope returns only after every child the block launched has finished, so def is
        // not terminated under running work.
        coroutineScope {
          block(connection)
        }
      } finally {
        // Runs whether the block returns or throws. After a normal return the loop connects again.
        def.terminate()
      }
    }
  }

  private companion object {
    private val STRING_MASKS = intArrayOf(82, 3, 119, 87, 86, 75, 6)

    /**
     * Holds 256 entries, so any index masked with 0xff is in range.
     */
    private val STRING_SHIFTS = intArrayOf(
      151, 227, 187, 35, 253, 155, 28, 140, 98, 226,
      215, 103, 207, 205, 241, 166, 22, 83, 183, 218,
      54, 142, 52, 12, 206, 156, 228, 57, 170, 34,
      129, 111, 208, 239, 118, 216, 119, 243, 238, 147,
      161, 88, 182, 254, 251, 33, 153, 4, 15, 199,
      188, 43, 236, 224, 53, 134, 38, 125, 136, 48,
      47, 59, 165, 204, 72, 117, 41, 220, 27, 36,
      221, 18, 177, 107, 58, 74, 202, 181, 51, 237,
      50, 120, 29, 173, 163, 212, 232, 25, 66, 138,
      67, 135, 252, 80, 225, 20, 148, 137, 63, 23,
      79, 201, 245, 213, 195, 248, 2, 194, 160, 105,
      70, 76, 8, 17, 211, 102, 178, 158, 113, 214,
      157, 154, 192, 219, 69, 222, 249, 45, 116, 250,
      240, 132, 42, 189, 234, 121, 131, 6, 123, 97,
      26, 231, 168, 190, 11, 127, 1, 32, 64, 124,
      3, 92, 61, 108, 164, 230, 14, 99, 191, 101,
      94, 246, 16, 185, 179, 149, 217, 109, 90, 56,
      175, 86, 122, 145, 104, 39, 115, 96, 87, 167,
      77, 84, 244, 233, 5, 146, 128, 19, 110, 112,
      37, 247, 30, 89, 81, 85, 62, 198, 95, 71,
      91, 21, 184, 73, 133, 193, 141, 13, 242, 162,
      46, 209, 176, 186, 152, 7, 126, 82, 130, 235,
      144, 78, 65, 49, 223, 139, 100, 174, 68, 210,
      44, 255, 40, 180, 200, 93, 24, 31, 196, 197,
      106, 203, 171, 172, 169, 9, 60, 10, 143, 229,
      159, 114, 150, 55, 0, 75
    )

    private val encodedStrings: Array<String>

    /**
     * Cache of decoded texts by index; an index of 5 or more throws.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    init {
      val strings = ArrayList<String>(5)
      unpackStrings("", '2'.code, 17, strings)
      unpackStrings("", '6'.code, 98, strings)
      // decodeString indexes this array, so the order in which unpackStrings appends sets each
      // string's index.
      encodedStrings = strings.toTypedArray()
    }

    // splits length-prefixed chunks and unmasks each of them
    private fun unpackStrings(data: String, firstChunkLength: Int, salt: Int, into: MutableList<String>) {
      var pos = 0
      var chunkLength = firstChunkLength
      while (true) {
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (k in chars.indices) {
          // The mask cycles every 7 chars: char 9 uses STRING_MASKS[2] xor salt.
          chars[k] = (chars[k].code xor (salt xor STRING_MASKS[k % 7])).toChar()
        }
        into.add(String(chars).intern())
        pos += chunkLength
        if (pos >= data.length) break
        // The char after each chunk gives the next chunk's length and is skipped. The loop stops
        // once pos reaches the end of data.
        chunkLength = data[pos].code
        pos++
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xfd1) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      // The low byte of the first encoded char picks the shift for both running keys.
      val shift = STRING_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      var even = (mixed and 0xff) - shift
      // Wraps into 0..255: an even of 10 with shift 20 gives -10, then 246.
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor even).toChar()
          // Rotates the 8-bit key right by 3 (1 becomes 32) and mixes in the decoded char, so each
          // output depends on all earlier chars of the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
        } else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
