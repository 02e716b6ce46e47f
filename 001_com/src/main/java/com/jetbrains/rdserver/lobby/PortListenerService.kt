/*
 * Opens a server socket channel on a given address, or on loopback when none is given, and returns
 * that address together with the port actually bound. A fixed port is bound directly; a random
 * port spec searches from its start port and retries up to five times. When a bind fails,
 * Linux-only diagnostics log which ports were checked and what holds them, then the original
 * BindException is rethrown. After binding, a daemon thread runs the accept loop, and the lifetime
 * closes the channel and interrupts that thread on termination. Log texts come from decryptString,
 * which reads a table that the companion init fills when the class loads.
 */
package com.jetbrains.rdserver.lobby

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rd.platform.codeWithMe.session.SessionTokenProvider
import com.jetbrains.rd.platform.codeWithMe.util.NetUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.StandardSocketOptions
import java.nio.channels.ServerSocketChannel
import java.util.concurrent.CancellationException
import kotlin.concurrent.thread

/**
 * Service for binding (fixed or random) port
 */
@Service
class PortListenerService {
    companion object {
        /**
         * Combined with each data string's key, cycled by character position modulo 7; position 7
         * wraps back to the first mask.
         */
        private val SEGMENT_MASKS = intArrayOf(64, 33, 3, 33, 91, 110, 112)

        /**
         * Has 256 entries, so any low byte of a char code is a valid index; decryptString
         * subtracts the looked-up value from both key bytes.
         */
        private val STRING_SBOX = intArrayOf(
            136, 248, 241, 88, 142, 25, 21, 232, 117, 161,
            76, 174, 111, 239, 151, 90, 127, 10, 227, 215,
            70, 167, 43, 68, 17, 250, 7, 66, 168, 32,
            15, 62, 198, 188, 30, 98, 194, 191, 80, 72,
            41, 113, 208, 235, 252, 37, 71, 99, 82, 101,
            55, 53, 226, 225, 95, 206, 12, 138, 61, 91,
            85, 153, 228, 105, 218, 33, 54, 176, 84, 86,
            118, 220, 146, 149, 96, 192, 205, 16, 143, 249,
            6, 171, 190, 216, 166, 251, 92, 109, 222, 139,
            110, 104, 212, 108, 193, 63, 93, 254, 87, 24,
            246, 5, 147, 159, 236, 2, 128, 154, 180, 169,
            185, 11, 217, 133, 156, 49, 0, 116, 199, 170,
            129, 137, 200, 103, 255, 221, 67, 35, 175, 233,
            9, 100, 162, 48, 97, 219, 45, 28, 203, 229,
            102, 59, 112, 60, 150, 196, 140, 79, 78, 75,
            74, 20, 163, 123, 39, 173, 195, 106, 121, 207,
            160, 22, 179, 4, 120, 14, 58, 231, 157, 224,
            213, 114, 187, 73, 51, 181, 64, 50, 42, 247,
            27, 119, 1, 135, 152, 56, 8, 81, 155, 244,
            245, 44, 69, 178, 26, 132, 122, 210, 197, 253,
            65, 202, 13, 57, 23, 19, 201, 209, 177, 186,
            77, 38, 36, 126, 107, 237, 184, 182, 29, 141,
            240, 238, 3, 148, 47, 165, 211, 234, 172, 183,
            223, 145, 124, 40, 242, 214, 94, 31, 125, 46,
            230, 115, 52, 243, 18, 89, 131, 144, 189, 164,
            34, 83, 158, 204, 134, 130
        )

        /**
         * Filled in order by init; stringCache uses the same slots, so a cached entry replaces
         * decoding its table entry.
         */
        private val stringTable: Array<String?> = arrayOfNulls(29)
        private val stringCache: Array<String?> = arrayOfNulls(29)

        // Unpacks the length-prefixed segments of both data strings into the string table
        init {
            // Shared across both data strings, so the second string's segments take the slots
            // after the first string's.
            var count = 0
            // Each triple holds the packed data, the length of its first segment and its XOR key.
            for ((data, firstLength, key) in listOf(Triple("", 8, 82), Triple("", 47, 61))) {
                var position = 0
                var length = firstLength
                while (true) {
                    val chars = data.substring(position, position + length).toCharArray()
                    var j = 0
                    do {
                        chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
                        j++
                    } while (j < chars.size)
                    stringTable[count++] = String(chars).intern()
                    position += length
                    if (position >= data.length) break
                    // The char after a segment holds the next segment's length as its code and is
                    // skipped before reading that segment.
                    length = data[position].code
                    position++
                }
            }
        }

        private val log: Logger = logger<PortListenerService>()

        /**
         * Decodes the table entry selected by [index] and [key], caching the result
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot must fall within the 29 table entries; only the low 16 bits of the mixed
            // value are kept.
            val slot = (index xor key xor 0xffffdf7d.toInt()) and 0xffff
            stringCache[slot]?.let { return it }
            val chars = stringTable[slot]!!.toCharArray()
            val shift = STRING_SBOX[chars[0].code and 0xff]
            val mixed = seed xor key
            // Example: with a low byte of 10 and a shift of 30, the result is -20, which wraps to
            // 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Uses the second byte of the mix, shifted down to 0..255.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys, and each key is rotated right by 3 within
            // 8 bits, then XORed with the decoded char. Each key therefore depends on the chars
            // already decoded, so an entry must be decoded from its first char. Example: key 1
            // rotates to 32.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            stringCache[slot] = decrypted
            return decrypted
        }
    }

    /**
     * Tries at most five ports. The retry covers a port that is reported available but can no
     * longer be bound when openChannel runs. Every failure is logged with the attempt count, and
     * the last one rethrows its BindException.
     */
    private fun bindFreePort(address: InetAddress, startingPort: Int): ServerSocketChannel {
        // Only the low 32 bits of the literal are kept; this one key is used for every message in
        // the method.
        val stringKey = 58232924760033L.toInt()
        val maxAttempts = 5
        for (i in 1..maxAttempts) {
            val port = NetUtil.findFirstAvailablePort(address, startingPort)
            log.info(decryptString(-1758152552, -1758148083, stringKey) + port)
            try {
                return openChannel(address, port)
            } catch (ex: BindException) {
                log.info(
                    decryptString(-1758152551, -1758153244, stringKey) + port +
                        decryptString(-1758152550, 1758144951, stringKey) + i +
                        decryptString(-1758152549, 1758143353, stringKey) + maxAttempts
                )
                if (i == maxAttempts) throw ex
            }
        }
        error(decryptString(-1758152556, -1758147604, stringKey))
    }

    private fun openChannel(address: InetAddress, port: Int): ServerSocketChannel {
        // SO_REUSEADDR has to be set before bind to affect it.
        val channel = ServerSocketChannel.open()
        channel.setOption(StandardSocketOptions.SO_REUSEADDR, true)
        val socketAddress = InetSocketAddress(address, port)
        try {
            channel.bind(socketAddress)
        } catch (ex: BindException) {
            // Closed before diagnostics so a failed channel is not left open; the BindException is
            // rethrown so bindFreePort can retry.
            channel.close()
            // Blocks the calling thread until the port diagnostics finish, while staying
            // cancellable.
            runBlockingCancellable {
                monitorPort(socketAddress)
            }
            throw ex
        }
        return channel
    }

    /**
     * We've failed to bind to `port`, figure out what's holding it and log what we can find
     */
    private suspend fun monitorPort(address: InetSocketAddress) {
        val stringKey = 115858074163553L.toInt()
        val port = address.port

        // Diagnostics run only on Linux; other systems get a single info line.
        if (!SystemInfo.isLinux) {
            log.info(decryptString(-1331362286, 1331345061, stringKey))
            return
        }

        if (port <= 0) {
            log.warn(decryptString(-1331362285, 1331347040, stringKey) + port)
            return
        }

        val portsToCheck = runGuarded {
            findOpenPorts(port)
        }
        // Null means findOpenPorts either threw, with runGuarded logging the exception, or
        // returned null itself.
        if (portsToCheck == null) {
            log.warn(
                decryptString(-1331362292, 1331336630, stringKey) + port +
                    decryptString(-1331362291, -1331363566, stringKey)
            )
            return
        }
        if (portsToCheck.isEmpty()) {
            log.warn(decryptString(-1331362290, 1331345742, stringKey) + port)
            return
        }

        log.info(
            decryptString(-1331362289, -1331335056, stringKey) + port +
                decryptString(-1331362296, -1331357379, stringKey) + portsToCheck.joinToString()
        )
        // A failing checkPort is logged for that port only, and the loop moves on to the next
        // candidate.
        for (check in portsToCheck) {
            log.warn(
                "$port${decryptString(-1331362295, 1331341157, stringKey)}$check" +
                    decryptString(-1331362294, -1331339150, stringKey)
            )
            val lockers = runGuarded {
                checkPort(check)
            }
            if (lockers == null) {
                log.warn(decryptString(-1331362293, 1331342923, stringKey) + check)
                continue
            }
            log.warn(
                "$port${decryptString(-1331362300, 1331354262, stringKey)}$check" +
                    decryptString(-1331362299, 1331342180, stringKey) + lockers
            )
        }
    }

    /**
     * Runs [action], logging and swallowing failures other than control flow and cancellation
     */
    private suspend fun <T> runGuarded(action: suspend () -> T): T? {
        // ControlFlowException and CancellationException are rethrown so that cancellation and
        // control flow still propagate. Any other Throwable, Errors included, is logged and turned
        // into null, so callers cannot tell a failure from a null result.
        try {
            return action()
        } catch (e: Throwable) {
            if (e is ControlFlowException) throw e
            if (e is CancellationException) throw e
            log.warn(e)
            return null
        }
    }

    private fun listenOn(
        lifetime: Lifetime,
        port: PortSpec,
        connectionManager: ConnectionManager,
        autoAcceptConnection: Boolean,
        acceptAnySession: Boolean,
        address: InetAddress,
        sessionTokenProvider: SessionTokenProvider
    ): Pair<InetAddress, Int> {
        val stringKey = 55387758826197L.toInt()
        // A FixedPortSpec binds exactly its port with no retry; a RandomPortSpec treats its port
        // as the place where the search starts.
        val serverSocketChannel: ServerSocketChannel = when (port) {
            is FixedPortSpec -> {
                val availablePort = port.port
                log.info(decryptString(139414945, 139397767, stringKey) + availablePort)
                openChannel(address, availablePort)
            }

            is RandomPortSpec -> {
                log.info(decryptString(139414946, -139402976, stringKey) + port.port)
                bindFreePort(address, port.port)
            }
        }

        // The port is read back from the bound socket because it can differ from the requested or
        // start port.
        val socketAddress = serverSocketChannel.localAddress as InetSocketAddress
        val boundPort = socketAddress.port
        // Registered before the accept thread starts, so the channel is closed even if starting
        // the thread fails.
        lifetime.onTermination { serverSocketChannel.close() }

        val hostString = socketAddress.hostString
        log.info(decryptString(139414948, -139406730, stringKey) + hostString + "" + boundPort)
        // Being a daemon thread, it does not keep the JVM alive on its own.
        val acceptThread = thread(
            isDaemon = true,
            name = decryptString(139414949, 139405937, stringKey)
        ) {
            acceptConnections(
                boundPort,
                lifetime,
                serverSocketChannel,
                autoAcceptConnection,
                acceptAnySession,
                connectionManager,
                sessionTokenProvider
            )
        }
        // Interrupting the thread, together with closing the channel, lets a blocked accept loop
        // leave when the lifetime ends.
        lifetime.onTermination { acceptThread.interrupt() }

        // Returns the address that was passed in, not the host string of the socket, paired with
        // the port that was actually bound.
        return Pair(address, boundPort)
    }

    /**
     * When address is null, the loopback address is used. The default session token provider
     * always yields NoSessionToken.instance.
     */
    fun listen(
        lifetime: Lifetime,
        connectionManager: ConnectionManager,
        address: InetAddress? = null,
        port: PortSpec = DefaultPortSpec.instance,
        autoAcceptConnection: Boolean = false,
        acceptAnySession: Boolean = false,
        sessionTokenProvider: SessionTokenProvider = SessionTokenProvider { NoSessionToken.instance }
    ): Pair<InetAddress, Int> {
        return listenOn(
            lifetime, port,
            connectionManager,
            autoAcceptConnection, acceptAnySession, address ?: InetAddress.getLoopbackAddress(),
            sessionTokenProvider,
        )
    }
}
