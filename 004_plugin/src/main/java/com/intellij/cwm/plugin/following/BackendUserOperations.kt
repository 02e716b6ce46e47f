/*
 * Moves one client session's view to wherever another user is working, and passes follow and
 * stop-follow requests to the right session's ClientFollowMeManager. jump reads the target user's
 * focus. A tool-window focus is handed to jumpTo. Otherwise the target's selected editor is opened
 * for the follower. Every log message is built from a string table: it is unpacked once when the
 * object initializes, and decodeString then decodes entries lazily and caches them.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.jetbrains.codeWithMe.model.RdToolWindowFocusLocation
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHandler
import com.jetbrains.rdserver.ui.BackendUserFocusHost

object BackendUserOperations {
    // Per-position masks used when unpacking the string table
    private val SEGMENT_MASKS = intArrayOf(21, 127, 19, 31, 38, 44, 95)

    // Maps the first char of an encoded string to its key offset
    private val KEY_PERMUTATION = intArrayOf(
        45, 49, 104, 201, 95, 37, 195, 7, 153, 236,
        137, 249, 63, 246, 186, 90, 163, 70, 180, 142,
        19, 3, 64, 96, 181, 228, 189, 247, 22, 233,
        20, 108, 100, 238, 146, 82, 191, 192, 196, 155,
        218, 44, 194, 73, 148, 48, 43, 69, 144, 242,
        169, 147, 79, 135, 141, 47, 184, 14, 123, 122,
        85, 97, 10, 60, 240, 59, 154, 229, 187, 5,
        150, 174, 38, 113, 199, 176, 208, 42, 71, 103,
        197, 244, 158, 65, 106, 15, 29, 198, 34, 17,
        2, 252, 179, 178, 126, 26, 68, 50, 159, 27,
        114, 77, 84, 231, 167, 116, 58, 75, 171, 118,
        190, 109, 132, 76, 250, 241, 92, 83, 234, 41,
        101, 175, 133, 209, 72, 139, 32, 88, 8, 78,
        62, 61, 215, 227, 156, 166, 25, 81, 94, 53,
        207, 13, 36, 117, 110, 243, 143, 211, 86, 172,
        177, 226, 33, 188, 221, 91, 222, 220, 213, 237,
        35, 223, 185, 193, 0, 173, 119, 149, 4, 67,
        93, 51, 202, 121, 170, 52, 224, 232, 129, 251,
        24, 74, 39, 125, 21, 255, 12, 230, 30, 200,
        130, 165, 23, 16, 102, 245, 206, 6, 57, 80,
        107, 160, 99, 145, 1, 216, 205, 182, 217, 225,
        212, 105, 157, 203, 46, 254, 134, 214, 56, 253,
        164, 66, 131, 28, 111, 136, 168, 18, 40, 87,
        248, 204, 115, 11, 152, 55, 127, 112, 140, 120,
        54, 239, 31, 89, 162, 219, 98, 235, 128, 9,
        183, 151, 124, 210, 161, 138
    )

    /**
     * Filled once during object initialization, before any method can run, so decodeString can
     * always index into it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, parallel to encodedStrings and of the same size 31; a null slot
     * means that entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    fun jump(who: ClientProjectSession, toWhom: ClientProjectSession) {
        // toInt keeps only the low 32 bits of the Long; this value is the key passed to every
        // decodeString call in this method.
        val stringKey = 102452613820563L.toInt()
        val project = who.project
        val log = Logger.getInstance(BackendUserOperations::class.java)
        log.debug(who.toString() + decodeString(463934914, 463941907, stringKey) + toWhom)
        // The other user's current focus decides which of the two paths below is taken.
        val focusLocation = BackendUserFocusHost.getCurrentFocus(toWhom)

        val toolWindowLocation: RdToolWindowFocusLocation? = focusLocation as? RdToolWindowFocusLocation
        if (toolWindowLocation != null) {
            jumpTo(who, toolWindowLocation)
            log.debug(who.toString() + decodeString(463934916, -463937012, stringKey))
            return
        }

        // No tool window focus: follow the editor selected by the other user instead
        val fileEditorManager = FileEditorManager.getInstance(project)
        // Running under toWhom's client id makes selectedEditor answer for the other user's editor
        // rather than the caller's.
        val editor = ClientId.withClientId(toWhom.clientId) { fileEditorManager.selectedEditor }
        if (editor == null) {
            log.debug(who.toString() + decodeString(463934921, 463957502, stringKey))
            return
        }
        val file = editor.file
        if (file == null) {
            log.debug(who.toString() + decodeString(463934920, 463934616, stringKey))
            return
        }
        // The first extension that returns a non-null navigatable wins, so an editor-specific
        // position can be followed; if none does, a plain descriptor opens the file without a
        // position.
        val navigatable: FileEditorNavigatable = BackendFileEditorHandler.EP_NAME.computeSafeIfAny {
            it.createFollowNavigatable(project, editor)
        } ?: OpenFileDescriptor(project, file)
        log.info(decodeString(463934923, -463943065, stringKey) + who
                + decodeString(463934922, 463958239, stringKey) + toWhom
                + decodeString(463934925, 463948067, stringKey) + file)
        // Opening under who's client id puts the editor in the follower's session; true asks for
        // the opened editor to take focus.
        ClientId.withClientId(who.clientId) { fileEditorManager.openFileEditor(navigatable, true) }
    }

    /**
     * Shows a tool-window focus to the given session, either locally or through the remote host.
     */
    fun jumpTo(session: ClientProjectSession, userFocus: RdToolWindowFocusLocation) {
        val stringKey = 125976864549497L.toInt()
        val log = Logger.getInstance(BackendUserOperations::class.java)
        val tabName = userFocus.contentTabName
        // A missing tab name is replaced only for the debug message; userFocus itself is passed on
        // unchanged.
        val shownTabName = tabName ?: decodeString(1178783546, 1178770091, stringKey)
        val joined = userFocus.path.joinToString()
        log.debug(session.toString() + decodeString(1178783545, -1178767280, stringKey) + shownTabName
                + decodeString(1178783544, 1178764995, stringKey) + joined)

        // A local session highlights the focus in its own project, while a remote session gets the
        // jump sent through its BackendUserFocusHost.
        if (session.isLocal) {
            UserFocusManager.getInstance(session.project).highlightFocus(userFocus)
        } else {
            BackendUserFocusHost.getInstance(session).jumpTo(userFocus)
        }
    }

    /**
     * Only logs the request and delegates to the manager of whom's session, passing who and the
     * force flag through.
     */
    fun requestFollowing(who: ClientProjectSession, whom: ClientProjectSession, force: Boolean) {
        val stringKey = 32739106268948L.toInt()
        val log: Logger = Logger.getInstance(BackendUserOperations::class.java)
        val id = whom.clientId
        val name = whom.name
        log.info(who.toString() + decodeString(-1429437872, -1429429324, stringKey) + id
                + decodeString(-1429437871, -1429434294, stringKey) + name
                + decodeString(-1429437858, 1429407435, stringKey))
        ClientFollowMeManager.getInstance(whom).requestFollowing(who, force)
    }

    fun requestStopFollowing(who: ClientProjectSession, whom: ClientProjectSession) {
        val stringKey = 5383430315189L.toInt()
        val log: Logger = Logger.getInstance(BackendUserOperations::class.java)
        val id = whom.clientId
        val name = whom.name
        log.info(who.toString() + decodeString(1836300797, -1836310982, stringKey) + id
                + decodeString(1836300796, 1836311857, stringKey) + name
                + decodeString(1836300795, 1836313457, stringKey))

        // The manager is resolved from the session found in who's project for whom's client id,
        // not from the whom object that was passed in.
        val ofSubjectSession = ClientSessionsUtil.session(who.project, whom.clientId)
        ClientFollowMeManager.getInstance(ofSubjectSession).requestStopFollowing()
    }

    // Splits the packed chunks into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
        // Filled in order across both chunks; count is the next free slot.
        val result = arrayOfNulls<String>(31)
        var count = 0
        val chunks = arrayOf("", "")
        val firstLengths = intArrayOf(3, 8)
        val chunkMasks = intArrayOf(64, 66)
        for (chunkIndex in chunks.indices) {
            val packed = chunks[chunkIndex]
            // Only the first segment of each chunk has a fixed length; each later length is the
            // code of the single char in front of that segment.
            var segmentLength = firstLengths[chunkIndex]
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the chunk mask and a per-position mask that repeats
                    // every 7 chars; for example, at j = 8 in chunk 0 that is 64 xor
                    // SEGMENT_MASKS[1] = 64 xor 127 = 63.
                    chars[j] = (chars[j].code xor (chunkMasks[chunkIndex] xor SEGMENT_MASKS[j % 7])).toChar()
                }
                result[count++] = String(chars).intern()
                // Moves position onto the length char that follows the segment; the increment at
                // the top of the loop then steps past that char.
                position += segmentLength
                if (position >= packed.length) {
                    break
                }
                segmentLength = packed[position].code
            }
        }
        return result
    }

    // Decodes one entry of the string table; decoded values are cached
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
        // The selector, key and constant are XORed, and the low 16 bits are used as the table
        // index, which must fall in 0..30.
        val index = (selector xor key xor 0x2552) and 0xffff
        decodedStrings[index]?.let { return it }
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from KEY_PERMUTATION, and both
        // starting keys depend on it.
        val offset = KEY_PERMUTATION[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even-position key starts from the low byte of seed xor key minus the offset, wrapped
        // into 0..255; for example, a low byte of 10 with an offset of 45 gives -35, which becomes
        // 221.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        // The odd-position key comes in the same way from the second byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // An 8-bit right rotation by 3, mixed with the char just decoded, so each char
                // depends on every earlier char at the same parity.
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        val decoded = String(chars).intern()
        // The interned result is cached, so later calls with the same index return without
        // decoding again.
        decodedStrings[index] = decoded
        return decoded
    }
}
