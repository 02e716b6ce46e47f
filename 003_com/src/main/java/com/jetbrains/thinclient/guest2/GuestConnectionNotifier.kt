/*
 * Turns guest session state changes into user-facing dialogs. handleState sends rejections through
 * toConnectionState, which maps a RejectionReason to a ConnectionCode exit code and message. It
 * sends exits to handleExit, which moves to the EDT, finds the ConnectionCode whose exit code
 * matches, and lets showConnectionDialog pick the dialog. All literal text comes from decode,
 * which reads the table that the companion's init fills through unpack when the class loads,
 * before any instance computes its sessionLabel.
 */
package com.jetbrains.thinclient.guest2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.connection.RejectionReason
import com.jetbrains.rd.platform.codeWithMe.session.state.ExitState
import com.jetbrains.rd.platform.codeWithMe.session.state.RejectedState
import com.jetbrains.rd.platform.codeWithMe.session.state.SessionState
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.rejection.RejectionMessage
import com.jetbrains.thinclient.ui.GuestNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GuestConnectionNotifier reacts to connection state changes of the guest session
 * by showing the dialog that matches the connection code.
 */
class GuestConnectionNotifier(cs: CoroutineScope) : GuestSessionBase(cs) {
  /**
   * Computed once per instance from the current client session's client id, then returned
   * unchanged by getSessionLabel and prefixed to the error raised for unhandled codes.
   */
  private val sessionLabel: String = run {
    // toInt keeps only the low 32 bits of the literal; decode needs this key with the matching id
    // and seed to pick the right slot and keystream.
    val key = 94599386760607L.toInt()
    val value = ClientSessionsUtil.getCurrentSession(application).clientId.value
    decode(1562878820, 1562893521, key) + value + ""
  }

  override fun getSessionLabel(): String {
    return sessionLabel
  }

  /**
   * Only RejectedState and ExitState are acted on; any other SessionState is ignored. A rejection
   * is converted into an ExitState and handed to onStateChanged rather than shown here.
   */
  override suspend fun handleState(state: SessionState) {
    when (state) {
      is RejectedState -> onStateChanged(toConnectionState(state))
      is ExitState -> handleExit(state.exitCode(), state.message())
    }
  }

  override suspend fun handleExit(exitCode: Int, message: String?) {
    // ModalityState.any() lets the block run on the EDT even while a modal dialog is open, which
    // showConnectionDialog's EDT assertion requires.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // An exit code that matches no ConnectionCode ends the block without showing anything.
      val connectionCode = ConnectionCode.entries.firstOrNull { it.exitCode() == exitCode } ?: return@withContext
      showConnectionDialog(connectionCode, message)
    }
  }

  /**
   * When onClose is given, it is passed to the dialog, or invoked at once for CEASED and
   * UNREACHABLE; FAILED and RECONNECTING never run it.
   */
  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    val key = 83176473286308L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    // Codes without a branch, such as OTHER_CONTROLLER_LAUNCHED, reach the else and throw
    // IllegalStateException naming the session label and the code.
    when (connectionCode) {
      ConnectionCode.FAILED -> {
        // No dialog for this code
      }

      ConnectionCode.RECONNECTING -> {
        // No dialog for this code
      }

      ConnectionCode.CEASED, ConnectionCode.UNREACHABLE -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      ConnectionCode.UNKNOWN -> {
        // UNKNOWN ignores both message and onClose and shows a fixed error dialog whose title and
        // text come from the guest bundle.
        Messages.showErrorDialog(CodeWithMeGuestBundle.message(decode(-136613795, -136616055, key)),
                                 CodeWithMeGuestBundle.message(decode(-136613798, -136641384, key)))
      }

      ConnectionCode.RETRIES_LEFT -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      ConnectionCode.SESSION_NOT_FOUND -> {
        // A null message here throws IllegalArgumentException instead of showing a dialog.
        val cwmErrorMessage = message ?: throw IllegalArgumentException(decode(-136613797, -136614031, key))
        GuestNotifications.showSessionNotFoundDialog(cwmErrorMessage, onClose)
      }

      ConnectionCode.CONNECTION_DECLINED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      ConnectionCode.SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }

      ConnectionCode.KICKED -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }

      ConnectionCode.SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }

      ConnectionCode.CWM_HOST_EXITING -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }

      ConnectionCode.GREEN_HOST_EXPIRED, ConnectionCode.HOST_FAILURE -> {
        // These two codes fall back to a platform bundle text when no message is supplied.
        val cwmErrorMessage = message ?: CodeWithMePlatformBundle.message(decode(-136613800, 136620493, key))
        GuestNotifications.showCwmErrorDialog(cwmErrorMessage, onClose = onClose)
      }

      else -> throw IllegalStateException(getSessionLabel() + decode(-136613799, 136629786, key) + connectionCode)
    }
  }

  /**
   * Only three reasons map to a code, each paired with its RejectionMessage text; any other reason
   * throws IllegalStateException. The returned state carries the code's exitCode, so a lookup like
   * the one in handleExit finds the same ConnectionCode again.
   */
  private fun toConnectionState(state: RejectedState): ExitState {
    val key = 137304918344911L.toInt()
    val (code, message) = when (state.reason()) {
      RejectionReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to RejectionMessage(RejectionReason.UserDeclined).text()
      RejectionReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to RejectionMessage(RejectionReason.GuestLimitReached).text()
      RejectionReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to RejectionMessage(RejectionReason.OtherControllerLaunched).text()
      else -> throw IllegalStateException(decode(891150909, -891130497, key) + state.reason())
    }

    return ExitState(code.exitCode(), message)
  }

  companion object {
    // Per-position masks applied while unpacking the encoded string table
    private val CHUNK_MASKS = intArrayOf(100, 68, 49, 12, 53, 106, 120)

    // Substitution table indexed by the low byte of an encoded string's first char
    private val SHIFT_TABLE = intArrayOf(
      254, 243, 212, 197, 42, 195, 183, 149, 180, 232,
      35, 233, 237, 229, 31, 116, 255, 89, 76, 161,
      97, 36, 100, 5, 106, 192, 16, 246, 0, 133,
      122, 99, 61, 211, 23, 244, 129, 95, 19, 151,
      159, 56, 139, 205, 115, 27, 127, 135, 128, 34,
      111, 41, 227, 96, 2, 119, 208, 185, 150, 214,
      48, 154, 70, 1, 125, 184, 28, 86, 230, 102,
      43, 206, 217, 118, 171, 226, 225, 169, 68, 84,
      9, 52, 251, 138, 7, 14, 51, 143, 17, 30,
      75, 69, 12, 55, 198, 240, 65, 164, 54, 188,
      248, 224, 190, 213, 109, 83, 163, 162, 46, 156,
      200, 39, 40, 252, 105, 144, 59, 182, 250, 130,
      64, 145, 210, 45, 11, 22, 62, 194, 114, 79,
      91, 196, 87, 234, 3, 82, 207, 92, 152, 108,
      147, 120, 124, 113, 178, 44, 33, 153, 215, 187,
      60, 24, 8, 247, 50, 18, 228, 53, 160, 85,
      202, 25, 175, 158, 222, 117, 126, 242, 10, 199,
      58, 193, 13, 141, 167, 47, 98, 72, 49, 179,
      181, 90, 77, 221, 140, 157, 142, 189, 121, 80,
      238, 94, 170, 32, 253, 148, 209, 235, 136, 166,
      146, 236, 81, 88, 231, 78, 38, 63, 112, 172,
      123, 191, 219, 201, 168, 37, 104, 132, 203, 216,
      220, 4, 204, 174, 66, 177, 131, 74, 165, 67,
      186, 173, 93, 20, 73, 223, 101, 239, 26, 107,
      71, 21, 57, 110, 15, 155, 241, 29, 249, 245,
      176, 134, 103, 137, 218, 6
    )

    /**
     * Both arrays share slot indices: encoded holds unpack's output, and decoded caches each entry
     * after its first decode.
     */
    private val encoded: Array<String?> = arrayOfNulls(9)
    private val decoded: Array<String?> = arrayOfNulls(9)

    init {
      // The second call starts at the index the first one returned, so its entries follow the
      // first batch instead of overwriting it.
      val count = unpack("", 2, 5, 0)
      unpack("", 30, 91, count)
    }

    // Splits a packed literal into length-prefixed chunks and unmasks each one into the encoded table
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The first chunk length comes from firstLength, and each later length is the char just
        // before that chunk. A chunk must be non-empty, because the do-while touches chars[0]
        // before it checks the size.
        val chars = packed.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // The mask index cycles every seven chars, so chars 0 and 7 both use CHUNK_MASKS[0]
          // combined with key.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encoded[index++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return index
        }
        length = packed[pos].code
        pos++
      }
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits choose the slot, which must fall inside the nine-entry arrays. A
      // cached entry is returned without decoding it again.
      val slot = (id xor key xor 0xffffa6fa.toInt()) and 0xffff
      if (decoded[slot] == null) {
        val chars = encoded[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key, and odd positions from the next
        // byte. Subtracting the shift can go negative: 10 minus 30 gives -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by three within eight bits and is then mixed with the char
            // just decoded, so each key depends on the earlier chars of the same parity. For
            // example, a key of 1 rotates to 32 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }
}
