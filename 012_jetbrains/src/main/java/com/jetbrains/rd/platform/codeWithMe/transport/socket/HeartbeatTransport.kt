/*
 * Wraps another transport, exposing a MonitoredByteChannel over its byte channel and mirroring its
 * connection state into a ConnectionProperty of its own. start launches a background coroutine
 * that checks the channel's received-data counter once a second. When the counter stops growing
 * for longer than the timeout in seconds, the coroutine publishes a ConnectionFailure with a
 * HeartbeatTimeoutException and closes the channel. The running flag links these parts: start sets
 * it, and it is cleared when the connection leaves the connected state, when start's lifetime
 * ends, or when the loop exits. Log texts and the switch argument come from a string table in the
 * companion that is built once and decoded lazily.
 */
package com.jetbrains.rd.platform.codeWithMe.transport.socket

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.platform.codeWithMe.settings.registry.heartbeat.HeartbeatOptions
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionEvent
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionFailure
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionProperty
import com.jetbrains.rd.platform.codeWithMe.transport.channel.MonitoredByteChannel
import com.jetbrains.rd.platform.codeWithMe.transport.heartbeat.errors.HeartbeatTimeoutException
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.lang.reflect.InvocationTargetException
import java.nio.channels.ByteChannel
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Transport that watches the byte channel of the underlying transport and reports a connection failure
 * when no new data has been received for the configured timeout.
 */
class HeartbeatTransport(lifetime: Lifetime, id: String, underlyingTransport: Transport2) : Transport2 {
    /**
     * Shared by all instances: init fills the string table once, and decodeString decodes entries
     * on demand.
     */
    companion object {
        /**
         * Cycled by position modulo 7 while unpacking segments in init.
         */
        private val SEGMENT_MASK = intArrayOf(68, 53, 80, 40, 27, 36, 86)

        /**
         * Indexed by the low byte of an entry's first char; the value found is subtracted from
         * both seed bytes in decodeString.
         */
        private val SUBSTITUTION = intArrayOf(
            87, 12, 164, 33, 191, 100, 255, 152, 96, 148, 1, 173, 8, 92, 35, 31,
            27, 226, 162, 54, 235, 120, 101, 32, 137, 234, 168, 60, 82, 66, 45, 160,
            48, 123, 10, 189, 232, 145, 204, 41, 157, 142, 125, 146, 192, 141, 15, 63,
            243, 44, 153, 109, 124, 166, 119, 156, 198, 115, 83, 88, 220, 210, 93, 195,
            0, 52, 161, 154, 9, 130, 149, 29, 230, 57, 177, 132, 223, 117, 144, 103,
            59, 67, 129, 245, 215, 89, 39, 116, 139, 98, 233, 213, 26, 17, 209, 207,
            127, 102, 143, 56, 140, 212, 155, 58, 128, 13, 131, 51, 246, 61, 231, 99,
            111, 105, 106, 126, 194, 23, 86, 199, 6, 151, 178, 64, 40, 85, 250, 239,
            5, 236, 104, 34, 21, 30, 197, 248, 196, 79, 244, 113, 90, 136, 163, 202,
            203, 69, 122, 94, 53, 77, 176, 253, 65, 138, 158, 81, 68, 62, 16, 249,
            135, 70, 76, 20, 219, 150, 91, 73, 78, 211, 11, 237, 46, 134, 201, 224,
            229, 25, 118, 110, 74, 185, 71, 188, 174, 228, 225, 43, 238, 147, 240, 55,
            214, 241, 4, 171, 95, 179, 222, 205, 38, 184, 187, 97, 252, 180, 7, 169,
            190, 37, 133, 84, 206, 2, 108, 50, 193, 49, 221, 80, 247, 170, 112, 200,
            14, 186, 217, 208, 121, 172, 3, 254, 181, 216, 251, 159, 19, 75, 28, 72,
            18, 36, 24, 42, 183, 167, 182, 218, 47, 107, 22, 242, 175, 165, 227, 114
        )

        /**
         * Filled once by init with 24 slots.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache parallel to encryptedStrings; a slot stays null until decodeString first asks for
         * it.
         */
        private val decryptedStrings: Array<String?>

        // Splits the two packed data blocks into the encoded string table
        init {
            // Sized for 24 entries; count advances once per segment across both blocks.
            val table = arrayOfNulls<String>(24)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 8
            var index = -1
            // The first block uses segment length 8 and key 80; the second restarts with length 16
            // and key 37.
            var key = 80
            var lastBlock = false
            while (true) {
                // index starts at -1 so the first segment begins at 0 with no prefix; each later
                // segment is preceded by one char holding its length, which this increment skips.
                index++
                val chars = data.substring(index, index + segmentLength).toCharArray()
                var pos = 0
                do {
                    // Each char is XORed with key xor the mask entry for its position, so the mask
                    // repeats every seven chars.
                    chars[pos] = (chars[pos].code xor (key xor SEGMENT_MASK[pos % 7])).toChar()
                    pos++
                } while (pos < chars.size)
                table[count++] = String(chars).intern()
                index += segmentLength
                // While the prefix position is still inside the block, that char's code sets the
                // next segment's length.
                if (index < dataLength) {
                    segmentLength = data[index].code
                    continue
                }
                // The first time a block runs out, the loop switches to the second block; the
                // second time, it stops.
                if (lastBlock) break
                data = ""
                dataLength = data.length
                segmentLength = 16
                index = -1
                key = 37
                lastBlock = true
            }
            encryptedStrings = table
            decryptedStrings = arrayOfNulls(24)
        }

        // Decodes an entry of the string table on first use and caches it
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The slot is index xor key xor a constant, kept to 16 bits; it must land in 0..23, or
            // the array access throws.
            val slot = (index xor key xor 0x36c2) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even and odd stream bytes are the low and second bytes of seed xor key, each
                // reduced by the shift and wrapped into 0..255. For example, a low byte of 10 with
                // shift 30 gives -20, which becomes 236.
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor even).toChar()
                        // The stream byte is rotated right by 3 within 8 bits, then XORed with the
                        // char just decoded. As a result, each char depends on all earlier chars
                        // of the same parity.
                        even = (((even ushr 3) or (even shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                // Interned and stored so later calls for the same slot skip decoding; the null
                // check and the store are not synchronized.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * A decoded prefix followed by id; used in every log line and failure message of this
     * instance.
     */
    override val name = decodeString(-996656280 - -(-2225).toChar().code, -996525210 + -(-7892).toChar().code, 96038767101046L.toInt()) + id
    override val byteChannel: ByteChannel
        get() = channel

    override val connected: IPropertyView<ConnectionEvent>
        get() = connection

    /**
     * Returns the monitored channel's stats, whose counter is the one monitor polls.
     */
    fun getStats() = channel.stats()
    private val isRunning get() = running

    /**
     * Computed once at construction as the negation of isEnabledByProperty; when false, start only
     * logs and returns.
     */
    private val enabled = !isEnabledByProperty()

    private var running = false
    private val connection = ConnectionProperty()
    private val channel = MonitoredByteChannel(id, underlyingTransport.byteChannel)

    // reads without progress since the last observed counter value
    private var attempts = 0L
    /**
     * Last counter value seen by monitor; attempts counts consecutive ticks in which it did not
     * grow.
     */
    private var observed = 0L

    init {
        // Whenever the state stops being connected, running is cleared so that a later start can
        // launch a new monitor.
        connection.adviseWithPrev(lifetime) { _, value ->
            if (!ConnectionEvent.isConnected(value)) {
                running = false
            }
        }

        // A failure is reported only if a monitor is running when the constructor's lifetime ends,
        // so a transport that was never started ends quietly.
        lifetime.onTerminationIfAlive {
            if (isRunning) {
                HeartbeatLogs.logger().info("$name, lifetime is terminated")
                connection.update(ConnectionFailure(IllegalStateException("$name, lifetime is terminated")))
            }
        }

        connection.advise(lifetime) { state ->
            HeartbeatLogs.logger().info("$name: $state")
        }

        // Underlying states are forwarded unchanged into the same property that this class's own
        // failures go to.
        underlyingTransport.connected.advise(lifetime) { state ->
            connection.update(state)
        }
    }

    /**
     * Calls a method found through ReflectionBridge with one decoded argument, unwrapping
     * InvocationTargetException so the callee's own exception propagates. A null or empty result
     * gives false; any other result gives true only if its root-locale lowercase form equals
     * another decoded string.
     */
    private fun isEnabledByProperty(): Boolean {
        val salt = 91020132228802L
        val arguments = ReflectionBridge.packArguments(decodeString(1185266010 + 28346, 1185266010 + 29404, salt.toInt()))
        val method = ReflectionBridge.lookupMethod(2067131404865011153L, salt)
        val value = try {
            method.invoke(null, *arguments) as String?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        HeartbeatLogs.logger().debug { name + decodeString(1185266010 + 28347, -1185266010 + -(-30772).toChar().code, salt.toInt()) + value }
        if (value.isNullOrEmpty()) {
            return false
        }
        if (value == "") {
            return true
        }
        return value.lowercase(Locale.ROOT) == decodeString(1185266010 + 28349, -1185266010 - 27441, salt.toInt())
    }

    /**
     * Starts monitoring the channel in [lifetime]; a failure is reported when no data arrives for [timeout].
     */
    fun start(lifetime: Lifetime, timeout: Duration = HeartbeatOptions.timeoutOption().get()) {
        val key = 110534520227716L.toInt()
        HeartbeatLogs.logger().info(name + decodeString(-758108880 - -17427, 758108880 - 1232, key) + timeout.toString()
                + decodeString(-758108880 - -17424, -758108880 - 8768, key) + isRunning)

        if (!enabled) {
            HeartbeatLogs.logger().info(name + decodeString(-758108880 - -17425, 758108880 - 5482, key))
            return
        }

        // A repeated start while a monitor is active does nothing, so at most one coroutine polls
        // per running period.
        if (isRunning) {
            HeartbeatLogs.logger().info(name + decodeString(-758108880 - -17438, -758108880 - -6954, key))
            return
        }

        // Starting while the connection is not connected reports a failure instead of monitoring.
        if (!ConnectionEvent.isConnected(connection.value)) {
            connection.update(ConnectionFailure(IllegalStateException(name + decodeString(-758108880 - -17439, -758108880 - 7708, key))))
            return
        }

        HeartbeatLogs.logger().trace { name + decodeString(-758108880 - -17436, 758108880 - 17603, key) }

        // the heart rate: once a second
        val delayInterval = 1.toDuration(DurationUnit.SECONDS)

        // The loop runs in the caller's lifetime; running is set right after launch and cleared
        // when that lifetime terminates.
        lifetime.launchBackground {
            monitor(timeout, delayInterval)
        }
        running = true

        lifetime.onTermination {
            running = false
        }
    }

    /**
     * Loops while connected: it waits one interval, then compares the channel counter with
     * observed.
     */
    private suspend fun monitor(timeout: Duration, delayInterval: Duration) {
        val key = 3201317086333L.toInt()
        while (ConnectionEvent.isConnected(connection.value)) {
            delay(delayInterval)

            val counter = channel.stats().counter().get()

            HeartbeatLogs.logger().trace {
                name + decodeString(1566417570 + 28690, 1566417570 + (-10167).toChar().code, key) + channel.hashCode() +
                        decodeString(1566417570 + 28689, -1566417570 + -(-22407).toChar().code, key)
            }

            // Any growth in the counter resets the silent-tick count and records the new value.
            if (counter > observed) {
                // everything is OK: the data is received, reading isn't stuck
                attempts = 0L
                observed = counter
                continue
            }

            HeartbeatLogs.logger().trace {
                name + decodeString(1566417570 + 28688, -1566417570 + -(-12316).toChar().code, key) + channel.hashCode() +
                        decodeString(1566417570 + 28687, 1566417570 + (-28147).toChar().code, key) + attempts +
                        decodeString(1566417570 + 28686, 1566417570 + (-24409).toChar().code, key) + timeout.toLong(DurationUnit.SECONDS)
            }

            // The post-increment compares the old count. With a 10-second timeout, silent ticks
            // with counts 0..10 pass and the twelfth fires, about 12 seconds after the last data.
            // A timeout under one second truncates to 0, so the second silent tick fires.
            if (attempts++ > timeout.toLong(DurationUnit.SECONDS)) {
                HeartbeatLogs.logger().info(name + decodeString(1566417570 + 28685, -1566417570 + -(-14050).toChar().code, key) + timeout.toString()
                        + decodeString(1566417570 + 28684, -1566417570 + -(-17674).toChar().code, key))
                // Publishing the failure makes the state non-connected, which clears running and
                // ends the while loop at its next check.
                connection.update(ConnectionFailure(HeartbeatTimeoutException(decodeString(1566417570 + 28683, 1566417570 + 31461, key) + timeout.toString())))

                // The channel is closed on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    channel.close()
                }
            }
        }

        // Reached once the connection is no longer connected, so a later start may launch a new
        // monitor.
        running = false
    }
}
