/*
 * Connects a guest client to a session server and keeps the protocol connection alive by retrying
 * until cancelled or a fatal session error is raised. start() asks SessionService to connect and
 * writes a client fingerprint in the background, while connect() stores the user name and then
 * drives connectLoop, which calls connectOnce repeatedly and records connection statistics through
 * logConnected. Log texts and the display name come from encoded tables in the companion object:
 * unpackStrings fills encodedStrings once when the class loads, and decode restores each entry on
 * first use and caches it.
 */
package com.jetbrains.thinclient.guest

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.fingerprint.ClientFingerprint
import com.jetbrains.rd.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.session.SessionService
import com.jetbrains.rd.platform.codeWithMe.session.errors.FatalSessionException
import com.jetbrains.rd.platform.codeWithMe.session.errors.RecoverableSessionException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.ClientKeyProvider
import com.jetbrains.thinclient.connection.GuestConnectionInfo
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.ProtocolConnector
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class GuestConnectionHandler(
  private val clientName: String,
  private val serverUri: URI,
) : GuestConnection {

  /**
   * Decoded once per instance, when the handler is constructed.
   */
  override val displayName: String = decode(976098674, -976103931, 21903357111035L.toInt())

  /**
   * The fingerprint is written in the session's own scope, so start returns without waiting for
   * it, and a failure while writing does not reach the caller.
   */
  override suspend fun start() {
    service<SessionService>().connect(serverUri)

    service<SessionService>().scope.launch {
      writeFingerprint(serverUri)
    }
  }

  /**
   * Returns Nothing because connectLoop ends only by throwing; the user name is set before the
   * first attempt so every attempt uses it.
   */
  suspend fun connect(connectionInfoFlow: StateFlow<GuestConnectionInfo>, displayName: String): Nothing {
    LocalUserSettings.setUserName(displayName)

    coroutineScope {
      connectLoop(connectionInfoFlow)
    }
  }

  // Keeps reconnecting until cancelled or a fatal session error occurs.
  private suspend fun connectLoop(connectionInfoFlow: StateFlow<GuestConnectionInfo>): Nothing {
    // One salt is shared by every decode call in this loop.
    val salt = 73061923066234L.toInt()
    var isReconnect = false
    while (true) {
      // Checked before each attempt so a cancelled caller stops the loop between retries instead
      // of starting a new connection.
      coroutineContext.ensureActive()
      try {
        connectOnce(connectionInfoFlow, isReconnect)
      }
      catch (e: FatalSessionException) {
        LOG.info(decode(-234393861, 234391684, salt) + e.message + decode(-234393862, -234409923, salt))
        throw e
      }
      catch (e: RecoverableSessionException) {
        LOG.info(decode(-234393859, -234412741, salt) + e.message + decode(-234393860, -234416719, salt))
      }
      catch (e: CancellationException) {
        LOG.info(decode(-234393857, 234416984, salt))
        throw e
      }
      catch (e: Throwable) {
        LOG.error(decode(-234393858, -234420747, salt), e)
      }
      // Set after every attempt, whatever its outcome, so every attempt after the first counts as
      // a reconnect, even if the first never connected.
      isReconnect = true
    }
  }

  /**
   * A normal return also leads back to the loop and a further attempt; the callback runs once the
   * protocol reports a connection.
   */
  private suspend fun connectOnce(connectionInfoFlow: StateFlow<GuestConnectionInfo>, isReconnect: Boolean) {
    ProtocolConnector.connect(connectionInfoFlow, isReconnect) { _, connectionData ->
      logConnected(isReconnect, connectionData)
    }
  }

  private fun writeFingerprint(server: URI) {
    // If no client key can be obtained, a fixed decoded string is used instead, so a fingerprint
    // is still written.
    val key = runCatching { ClientKeyProvider.getKey() }
      .getOrElse { decode(1707114720, 1707139828, 26816068681594L.toInt()) }
    val fingerprint = ClientFingerprint.from(server, key)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  private fun logConnected(isReconnect: Boolean, connection: ProtocolConnectionData) {
      val userId = connection.sessionInfo.userId
      val pingTracker = connection.pingTracker
      // Reconnects report only the user id and both ping values; first connections also report
      // connection kind and protocol version.
      if (isReconnect) {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnection(
          userId,
          pingTracker.pingDirect.value,
          pingTracker.pingUiThread.value
        )
      }
      else {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onGuestConnected(
          userId,
          connection.sessionInfo.connectionKind,
          connection.sessionInfo.protocolVersion,
          pingTracker.pingDirect.value,
          pingTracker.pingUiThread.value
        )
      }
  }

  companion object {
    // Encoded string constants: unpacked once, then decoded lazily by index.
    private val UNPACK_MASK = intArrayOf(14, 59, 77, 70, 3, 91, 37)
    /**
     * Holds 256 entries, so indexing with a value masked by 0xff always stays in range.
     */
    private val KEY_OFFSETS = intArrayOf(
      126, 89, 130, 138, 96, 55, 160, 253, 17, 133,
      97, 76, 173, 31, 70, 254, 241, 191, 3, 200,
      199, 23, 239, 198, 162, 139, 164, 202, 217, 12,
      122, 154, 79, 195, 201, 81, 187, 179, 86, 251,
      231, 58, 45, 60, 129, 213, 155, 170, 236, 32,
      120, 0, 183, 197, 224, 105, 77, 136, 117, 238,
      29, 184, 194, 6, 215, 246, 15, 110, 176, 216,
      226, 169, 37, 53, 181, 219, 225, 205, 47, 50,
      104, 178, 11, 71, 64, 123, 69, 78, 124, 172,
      40, 171, 95, 214, 43, 74, 65, 121, 142, 128,
      227, 185, 157, 240, 196, 24, 92, 119, 230, 14,
      103, 57, 233, 112, 132, 148, 109, 163, 99, 247,
      5, 158, 180, 13, 113, 34, 220, 90, 88, 232,
      116, 218, 207, 19, 1, 145, 56, 146, 85, 87,
      127, 140, 48, 248, 84, 131, 192, 67, 208, 159,
      125, 147, 182, 72, 100, 28, 235, 134, 33, 63,
      35, 25, 16, 107, 156, 2, 46, 252, 9, 189,
      210, 177, 62, 42, 30, 165, 111, 135, 66, 209,
      10, 228, 250, 193, 101, 237, 91, 234, 166, 151,
      167, 39, 221, 27, 249, 54, 22, 106, 203, 190,
      20, 98, 150, 4, 255, 186, 141, 18, 93, 68,
      153, 161, 51, 82, 26, 108, 41, 223, 243, 8,
      211, 7, 75, 83, 137, 114, 59, 174, 21, 143,
      149, 204, 175, 38, 36, 49, 94, 144, 152, 168,
      102, 44, 80, 61, 73, 212, 188, 242, 118, 222,
      206, 245, 229, 244, 52, 115
    )
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded texts, with the same 19 slots as encodedStrings; a null slot means that
     * entry is not decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(19)

    private val LOG = Logger.getInstance(Companion::class.java)

    /**
     * Each chunk is read starting after the offset increment; the first chunk's length is the
     * initial chunkLength and each later length is the code of the char just before it. Every char
     * is XORed with the key combined with a mask entry that repeats every seven positions. After
     * the first blob, a second one is read with its own key and first length, then the array is
     * returned.
     */
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(19)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var key = 38
      var offset = -1
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        result[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) {
          return result
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 9
        key = 57
        offset = -1
        lastBlob = true
      }
    }

    private fun decode(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits select the slot, after XOR with the salt and a fixed constant.
      val slot = (index xor salt xor 0xffffff8b.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Negative results wrap into 0..255; for example, a low byte of 10 with keyOffset 200 gives
      // 10 - 200 + 256 = 66.
      var evenKey = (mixed and 0xff) - keyOffset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate key streams; after each char, its key is rotated right
      // by three bits within a byte and mixed with the decoded char.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
