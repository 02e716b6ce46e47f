/*
 * Keeps the list of forwarded ports for a host on the event dispatch thread and guards what may be
 * added to it. createPort asserts the thread and the enabled flag, builds a ForwardedPortImpl,
 * checks it against the valid range and the ports already listed, logs it and only then appends
 * it. removePort marks a port invalid before dropping it. The getPorts overloads read the same
 * list, and the duplicate check goes through them, so each check sees the current contents. Log
 * and exception texts come from a string table in the companion object, decoded on demand and
 * cached.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl

/**
 * Subclasses that also implement PerClientPortForwardingManager get the per-client rules in
 * checkPort; all other subclasses get the global ones.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
    companion object {
        // XOR keys applied per character position while unpacking the string table
        private val CHUNK_KEYS = intArrayOf(91, 38, 112, 37, 2, 85, 54)

        // Substitution table selected by the first character of an encoded string
        private val SHIFT_TABLE = intArrayOf(
            32, 116, 171, 51, 72, 249, 123, 244, 207, 153,
            227, 46, 52, 160, 62, 178, 224, 157, 39, 250,
            58, 125, 34, 108, 136, 247, 33, 192, 179, 180,
            188, 164, 11, 86, 38, 130, 95, 7, 69, 203,
            98, 169, 229, 93, 206, 66, 37, 161, 118, 61,
            187, 175, 170, 173, 1, 100, 101, 193, 79, 27,
            23, 40, 246, 15, 92, 132, 223, 196, 205, 44,
            110, 71, 176, 253, 60, 131, 241, 235, 204, 50,
            255, 135, 20, 137, 63, 222, 18, 252, 25, 77,
            120, 42, 151, 152, 24, 17, 248, 119, 195, 21,
            97, 221, 12, 94, 211, 43, 104, 115, 243, 158,
            107, 141, 183, 145, 99, 13, 126, 111, 55, 242,
            184, 109, 181, 64, 168, 228, 199, 53, 19, 220,
            128, 142, 59, 16, 251, 189, 76, 208, 3, 47,
            127, 122, 133, 186, 150, 146, 163, 245, 10, 114,
            217, 106, 238, 159, 154, 117, 81, 148, 88, 214,
            68, 198, 129, 165, 144, 29, 102, 147, 124, 82,
            237, 91, 215, 96, 9, 5, 22, 35, 87, 197,
            162, 191, 218, 113, 182, 239, 231, 70, 45, 143,
            236, 200, 234, 216, 67, 4, 155, 75, 54, 57,
            121, 166, 139, 56, 36, 212, 230, 74, 41, 112,
            31, 28, 140, 49, 213, 210, 6, 209, 84, 233,
            225, 8, 26, 85, 73, 80, 167, 226, 103, 194,
            190, 48, 14, 2, 83, 202, 105, 138, 174, 89,
            134, 0, 156, 78, 201, 149, 240, 177, 65, 90,
            254, 30, 219, 185, 172, 232
        )

        /**
         * Built once when the companion object is initialized; decryptString reads its entries by
         * index.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        /**
         * Filled lazily by decryptString and indexed the same way as encryptedStrings.
         */
        private val decryptedStrings = arrayOfNulls<String>(21)
        private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

        // Unpacks the two length-prefixed blocks into the encoded string table
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(21)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 6
            var position = -1
            var xorKey = 8
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (xorKey xor CHUNK_KEYS[index % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 22
                position = -1
                xorKey = 26
                lastBlock = true
            }
            return table
        }

        // Decodes an entry of the string table once and caches the result
        private fun decryptString(id: Int, mask: Int, seed: Int): String {
            // Only the low 16 bits of id xor seed xor the constant pick the slot, so the same id
            // and seed always resolve to the same entry.
            val index = (id xor seed xor 0xffffb86a.toInt()) and 0xffff
            // Repeat calls return the cached text, so each slot is decoded once.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character selects the shift from SHIFT_TABLE.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = mask xor seed
            // Even positions start from the low byte of mask xor seed minus the shift, and odd
            // positions from the next byte; a negative result wraps by adding 256. For example,
            // mixed 0x1234 with shift 0x40 gives evenKey 0x34 - 0x40 = -12, wrapped to 244, and
            // oddKey 0x12 - 0x40 = -46, wrapped to 210.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Each key rolls after use: it is rotated right by three bits within a byte and xored
            // with the character just decoded. Each output therefore depends on every earlier
            // character of the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and stored, so later calls return the same instance.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    /**
     * Starts false, so createPort fails until a caller sets it to true.
     */
    val portForwardingEnabled: Property<Boolean> = Property(false)

    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
    /**
     * Exposes the backing list as a viewable list, so internal code can observe additions and
     * removals without getting the mutating API.
     */
    internal val forwardedPorts: IViewableList<ForwardedPortImpl> get() = mutableForwardedPortsList

    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation
    ): ForwardedPort {
        // Keeps only the low 32 bits of the long literal, and the result seeds every decryptString
        // call in this method.
        val key = 73244670389974L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        // Fails with IllegalArgumentException when forwarding is disabled, before any port object
        // is made.
        assertPortForwardingEnabled()

        val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

        // Checks run before the add below, so a port that fails the range or duplicate checks
        // never enters the list.
        checkPort(forwardedPort, isPerClient = this is PerClientPortForwardingManager)

        // Throws for a configuration that is neither URL exposure nor TCP forwarding, which also
        // happens before the add.
        val moniker = getMoniker(configuration)
        val isPerClient = configuration.isPerClientReversedForwardedPort
        logger.info(
            "${decryptString(1701893823, -1701889716, key)}$portNumber" +
                "${decryptString(1701893816, -1701872593, key)}$moniker" +
                "${decryptString(1701893817, 1701902708, key)}$labels" +
                "${decryptString(1701893818, 1701901046, key)}$isPerClient"
        )

        // The addition is visible at once to forwardedPorts observers and to later getPorts calls
        // and duplicate checks.
        mutableForwardedPortsList.add(forwardedPort)
        return forwardedPort
    }

    private fun assertPortForwardingEnabled() {
        val key = 22684324036980L.toInt()
        require(isPortForwardingEnabled()) { decryptString(1693202713, -1693218290, key) }
    }

    override fun isPortForwardingEnabled(): Boolean = portForwardingEnabled.value

    /**
     * Returns true only when the port was in the list. An unknown port leaves the list unchanged
     * and is reported when debug logging is on.
     */
    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val key = 37045157825967L.toInt()
        logger.info("${decryptString(-1064913460, 1064903103, key)}${port.portNumber}")

        val wasRemoved = mutableForwardedPortsList.contains(port)

        // The list holds only ForwardedPortImpl instances, so a port found in it can be cast. It
        // is marked invalid before removal, so holders of the reference see it as no longer valid.
        if (wasRemoved) {
            (port as ForwardedPortImpl).setValid(false)
            return mutableForwardedPortsList.remove(port)
        }

        if (logger.isDebugEnabled) {
            logger.debug(
                "${decryptString(-1064913457, -1064916899, key)}${port.portNumber}${decryptString(-1064913458, 1064908765, key)}",
                null
            )
        }

        return false
    }

    /**
     * Each overload returns a new list, so callers can't alter the manager's list through the
     * result.
     */
    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> = mutableForwardedPortsList.filter { label in it.labels }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> = mutableForwardedPortsList.toList()

    /**
     * Matches on portNumber alone, whatever the configuration or labels of the listed port.
     */
    @RequiresEdt
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> = mutableForwardedPortsList.filter { it.portNumber == hostPortNumber }

    /**
     * Throws IllegalStateException or PortAlreadyForwardedException when a port may not be added,
     * and returns normally when it may.
     */
    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val key = 42263247828996L.toInt()
        // Every port must lie in the valid range, whatever its configuration.
        check(port.portNumber in PortForwardingConfiguration.validPortsRange) {
            "${decryptString(-769654685, 769627053, key)}${port.portNumber}${decryptString(-769654688, -769631518, key)}"
        }

        val configuration = port.configuration
        // Branches are tried in order. A global port is checked for duplicates only on a manager
        // that is not per-client, and the two per-client TCP configurations only on a per-client
        // manager.
        when {
            configuration.isGlobalForwardedPort && !isPerClient -> {
                validatePortNotForwarded(port.portNumber)
            }
            configuration is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
                // The preferred number of a per-client configuration must be in range too, not
                // just the port number itself.
                validatePortNumber(configuration.attributes.preferredPortNumber)
                validatePortNotForwarded(port.portNumber)
            }
            configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
                validatePortNumber(configuration.attributes.preferredPortNumber)
                validatePortNotForwarded(port.portNumber)
            }
            else -> {
                check(configuration.isExposedPort) {
                    "${decryptString(-769654687, 769637311, key)}${configuration.javaClass.name}"
                }
            }
        }
    }

    /**
     * Supplies the text logged with a new port: the exposed URL, or the TCP forwarding type.
     */
    private fun getMoniker(configuration: PortConfiguration): String = when (configuration) {
        is PortConfiguration.UrlExposure -> configuration.exposedUrl
        is PortConfiguration.TcpForwarding -> configuration.type.toString()
        else -> error("${decryptString(-148337004, 148327953, 91409937282798L.toInt())}${configuration.javaClass}")
    }

    /**
     * Throws IllegalStateException for a number outside validPortsRange.
     */
    private fun validatePortNumber(portNumber: Int) {
        val key = 52017281381988L.toInt()
        val range = PortForwardingConfiguration.validPortsRange
        check(portNumber in range) {
            "${decryptString(-932475361, 932464863, key)}$portNumber"
        }
    }

    private fun validatePortNotForwarded(portNumber: Int) {
        val key = 101533452678442L.toInt()
        // Goes through getPorts, so it compares against the host port number of every listed port.
        // The exception carries the first match, so callers can reach the port that already holds
        // the number.
        val forwardedPort = getPorts(portNumber).firstOrNull()
        if (forwardedPort != null) throw PortAlreadyForwardedException(
            "${decryptString(-425816750, -425797036, key)}$portNumber${decryptString(-425816749, 425789933, key)}",
            forwardedPort
        )
    }
}
