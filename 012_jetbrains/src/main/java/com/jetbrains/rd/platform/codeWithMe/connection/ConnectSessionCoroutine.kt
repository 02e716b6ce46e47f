/*
 * Runs one connection attempt for a client session as a suspend extension, logging each step with
 * messages rebuilt at runtime from an encoded string table. The table is unpacked once when the
 * file loads, and each message is decoded on first use and then cached in a shared array. On
 * success, connectSession waits for an event, reads protocol entries, negotiates connection info,
 * connects, reports Connected, flushes pending frames and then either signals idleness or installs
 * a pending state. Failures are split by exception type: connection errors answer the peer and
 * report a denial or failure, cancellation is rethrown, and a closed channel resets state.
 */
package com.jetbrains.rd.platform.codeWithMe.connection

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionDenied
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionException
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionRequests
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionStatus
import com.jetbrains.rd.platform.codeWithMe.transport.DenialReason
import com.jetbrains.rd.platform.codeWithMe.transport.creators.pages.Page
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.messages.EmptyMessage
import com.jetbrains.rd.platform.codeWithMe.transport.protocol.messages.PasswordMessage
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

// xor masks applied by position when unpacking the string table
private val STRING_XOR_MASKS = intArrayOf(125, 33, 30, 79, 121, 111, 3)

// key substitution table, indexed by the first char of an encoded string
private val STRING_KEY_TABLE = intArrayOf(
    15, 203, 239, 158, 164, 43, 186, 87, 142, 58, 41, 42, 250, 96, 6, 98,
    18, 218, 109, 31, 74, 25, 253, 40, 152, 184, 149, 79, 61, 116, 103, 137,
    196, 86, 64, 181, 115, 37, 113, 105, 224, 13, 237, 161, 177, 150, 123, 30,
    214, 36, 201, 20, 205, 106, 166, 148, 199, 135, 225, 151, 26, 28, 101, 153,
    102, 104, 8, 254, 212, 235, 12, 165, 202, 175, 236, 248, 57, 228, 70, 63,
    11, 169, 238, 197, 219, 22, 19, 155, 50, 81, 119, 172, 7, 147, 16, 38,
    232, 66, 84, 213, 51, 226, 10, 124, 129, 33, 97, 251, 85, 80, 195, 241,
    243, 9, 240, 55, 71, 112, 140, 160, 118, 127, 75, 54, 182, 95, 189, 65,
    168, 56, 143, 223, 114, 121, 217, 167, 211, 176, 2, 76, 78, 92, 216, 188,
    108, 73, 156, 107, 192, 3, 72, 27, 187, 49, 125, 145, 53, 60, 133, 230,
    5, 23, 17, 190, 94, 91, 77, 215, 170, 35, 194, 208, 210, 83, 159, 52,
    206, 122, 229, 4, 174, 14, 231, 69, 180, 246, 59, 120, 146, 128, 93, 178,
    34, 67, 171, 220, 162, 209, 39, 68, 0, 44, 245, 222, 46, 32, 247, 132,
    185, 110, 139, 99, 154, 173, 244, 233, 255, 82, 144, 191, 234, 252, 221, 134,
    24, 62, 141, 193, 89, 126, 204, 198, 117, 88, 111, 163, 130, 200, 90, 179,
    48, 45, 249, 207, 138, 227, 242, 1, 136, 29, 131, 183, 100, 21, 47, 157
)

/**
 * Both arrays share one index space of 17 slots: encoded entries are filled at load time, decoded
 * ones lazily.
 */
private val encryptedStrings: Array<String?> = unpackStrings()
private val decodedStrings = arrayOfNulls<String>(17)

/**
 * Each segment holds chunks in sequence. Every char of a chunk is XORed with the segment key
 * combined with the mask for position i mod 7, then interned and stored in order. The char just
 * after a chunk gives the length of the next chunk.
 */
private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(17)
    var count = 0
    // each segment holds length-prefixed chunks; the first chunk length and the xor key are given
    for ((data, firstLength, key) in listOf(Triple("", 27, 81), Triple("", 39, 87))) {
        // Starting at -1 lets the increment land on 0, since the first chunk has no length char
        // and uses the given length.
        var position = -1
        var length = firstLength
        while (true) {
            position++
            val chars = data.substring(position, position + length).toCharArray()
            var i = 0
            do {
                chars[i] = (chars[i].code xor (key xor STRING_XOR_MASKS[i % 7])).toChar()
                i++
            } while (i < chars.size)
            strings[count++] = String(chars).intern()
            position += length
            // After skipping the chunk, position points at the next length char, so reaching the
            // end of the data ends the segment.
            if (position >= data.length) break
            length = data[position].code
        }
    }
    return strings
}

/**
 * The index comes from id xor key xor a constant, masked to 16 bits, so it must fall below 17.
 * Even and odd positions use separate rolling keys taken from the low and high bytes of seed xor
 * key, each minus a shift looked up by the first char's low byte. For example, a low byte of 5
 * with a shift of 20 gives -15, wrapped to 241.
 */
private fun decodeString(id: Int, seed: Int, key: Int): String {
    val index = (id xor key xor 0xdb11) and 0xffff
    // A cached result is returned regardless of seed, so the first decode for an index fixes its
    // text.
    decodedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
        evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
        oddKey += 256
    }
    for (i in chars.indices) {
        if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char: key 1 becomes 32,
            // and XOR with 65 gives 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
    }
    val result = String(chars).intern()
    decodedStrings[index] = result
    return result
}

internal suspend fun ClientSession.connectSession(context: Page) {
    // toInt keeps only the low 32 bits of the literal, and every decode call below shares that
    // key.
    val stringKey = 111452244338740L.toInt()
    try {
        logger.info(name + decodeString(-2137967835, 2137974177, stringKey))


        val event = awaitConnectionEvent()
        logger.info(name + decodeString(-2137967836, -2137966476, stringKey) + event)

        // An unhandled event ends the attempt early; the finally block still logs.
        if (!handleEvent(event)) {
            logger.info(name + decodeString(-2137967833, -2137951763, stringKey) + event)
            return
        }

        logger.debug { name + decodeString(-2137967839, -2137950508, stringKey) }
        val list = context.protocol.entries()

        logger.debug { name + decodeString(-2137967840, 2137980044, stringKey) }
        logger.debug { name + decodeString(-2137967837, 2137954975, stringKey) }

        // connectionInfo must be updated before connectWith reads it.
        updateConnectionInfo(awaitConnectionInfo(isGuestAllowed()))
        connectWith(isGuestAllowed(), list, connectionInfo)
        waitForRetry()

        updateGuestAccess(isGuestAllowed())
        eventSink.send(ConnectionRequests.Connected)
        frameChannel.flushPendingFrames(context)

        // compareAndExchange returns the value it saw, so a mismatch means another writer got in
        // first and the loop re-reads. The idle marker is left in place and the protocol is told
        // it is idle instead.
        while (true) {
            val value = stateRef.get()
            if (value == IdleState.marker) {
                context.protocol.onIdle()
                break
            }
            val new = PendingState(context)
            if (stateRef.compareAndExchange(value, new) == value) break
        }

        logger.info(name + decodeString(-2137967838, 2137963318, stringKey))
    }
    catch (e: ConnectionException) {
        logger.info(name + decodeString(-2137967828, -2137974455, stringKey) + e.status +
                    decodeString(-2137967825, -2137972730, stringKey) + e.message)

        // An ACCEPTED status inside this exception is treated as impossible. error() throws
        // IllegalStateException out of the catch, and finally still runs.
        if (e.status == ConnectionStatus.ACCEPTED) {
            error(decodeString(-2137967826, 2137977284, stringKey))
        }

        // A closed channel is only logged, so the status dispatch below still runs.
        try {
            // the channel may already be closed
            frameChannel.send(
                if (e.status == ConnectionStatus.PASSWORD_REQUIRED) {
                    EmptyMessage()
                } else {
                    PasswordMessage(e.status, ByteArray(0))
                })
        }
        catch (reason: ClosedChannelException) {
            logger.warn(name + decodeString(-2137967831, 2137974713, stringKey) + reason.message, reason)
        }

        // Only DENIED and GUESTS_NOT_ACCEPTED become denial events; every other status goes to
        // handleFailure.
        when (e.status) {
            ConnectionStatus.DENIED -> eventSink.send(ConnectionDenied(DenialReason.UserDeclined))
            ConnectionStatus.GUESTS_NOT_ACCEPTED -> eventSink.send(ConnectionDenied(DenialReason.GuestLimitReached))
            else -> handleFailure(e)
        }
    } catch (e: CancellationException) {
        logger.info(name + decodeString(-2137967832, -2137952665, stringKey) + e.message)
        try {
            // the channel may already be closed
            frameChannel.send(EmptyMessage())
        }
        catch (ignored: ClosedChannelException) {
            // ignore
        }

        // Rethrowing keeps coroutine cancellation propagating after the peer has been sent an
        // empty message.
        throw e
    } catch (e: ClosedChannelException) {
        // A closed channel resets state instead of going through handleFailure.
        logger.warn(name + decodeString(-2137967829, 2137953969, stringKey) + e.message, e)
        resetState()
    } catch (e: Throwable) {
        logger.warn(name + decodeString(-2137967830, 2137956932, stringKey) + e.message, e)
        handleFailure(e)
    }
    finally {
        // Runs on every exit, including the early return and rethrown exceptions.
        logger.info(name + decodeString(-2137967827, 2137971691, stringKey) + connected.value)
    }
}
