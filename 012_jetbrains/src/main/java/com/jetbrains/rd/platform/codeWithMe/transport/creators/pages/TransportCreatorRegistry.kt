/*
 * Connects to a page by racing every registered page source and returning the first one whose
 * transport answers ready. connect starts one coroutine per source on the PageLoadService scope,
 * all sharing one CompletableFuture, one failure counter and one lifetime formed from the
 * registry's lifetime and the caller's. A source that wins registers its endpoint on the transport
 * and completes the future. Each source that ends any other way increments the counter, and the
 * last of them fails the future. Log and error texts are rebuilt at run time by decodeString from
 * tables in the companion object.
 */
package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.codeWithMe.connection.TransportType
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.common.PageLoadService
import com.jetbrains.rd.platform.codeWithMe.common.config.timeouts.PageLoadConfig
import com.jetbrains.rd.platform.codeWithMe.transport.session.messages.EndpointMessages
import com.jetbrains.rd.platform.codeWithMe.transport.session.messages.ReadyMessage
import com.jetbrains.rd.platform.codeWithMe.transport.setup.errors.TransportException
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

class TransportCreatorRegistry(private val lifetime: Lifetime) : TransportCreators {
    /**
     * Concurrent list, so sources can be added while connect iterates its own copy.
     */
    private val creators: ConcurrentList<PageSource> = ContainerUtil.createConcurrentList()

    /**
     * Reads the id the next connect call will take, without consuming it; the counter lives in the
     * companion, so ids are shared by every registry instance.
     */
    fun currentId(): Int = nextId.get()

    /**
     * Returns a copy, so callers never see later additions.
     */
    override fun getCreators(): List<PageSource> = creators.toList()

    override fun addCreator(creator: PageSource) {
        creators.add(creator)
    }

    override fun addCreators(creators: List<PageSource>) {
        for (creator in creators)
            addCreator(creator)
    }

    override fun getCreatorsByType(transportType: TransportType): List<PageSource> {
        // Matches on type() equality; an empty list means no source of that type.
        return creators.filter { it.type() == transportType }
    }

    override suspend fun connect(lifetime: Lifetime): Page {
        val stringKey = 111866597056427L.toInt()
        val logger = LogProvider.logger()

        // The source count is logged before the empty check, so a zero count is still recorded.
        logger.info(decodeString(121108680 + 1943, 121108680 + 7884, stringKey) + creators.size)
        if (creators.isEmpty()) {
            throw TransportException(decodeString(121108680 + 1940, -121108680 - 17717, stringKey))
        }

        val resultFuture = CompletableFuture<Page>()
        // Terminating this definition ends both the intersected scope and the lifetime each source
        // gets in getTransportInfo, without ending either parent.
        val lifetimeDefinition = this.lifetime.intersect(lifetime)
        // getAndIncrement gives each connect call a distinct id, even under concurrent calls.
        val creatorId = nextId.getAndIncrement()

        val lifetimeTitle = decodeString(121108680 + 1941, 121108680 + 2488, stringKey) + creatorId
        // The cleanup is tied to the caller's lifetime, not the intersected one.
        lifetime.onTermination(LifetimeCleanup(lifetimeTitle))

        // Counts only the sources that finished without winning; onCreatorFinished compares it
        // with the list size.
        val creatorsCount = AtomicInteger(0)

        // So we make a copy of creators list
        for (creator in creators.toList()) {
            val creatorTypeName = creator.type().presentableName()
            val creatorLifetimeTitle = decodeString(121108680 + 1930, 121108680 + 31536, stringKey) + creatorTypeName +
                decodeString(121108680 + 1931, 121108680 + 26994, stringKey) + creatorId

            if (logger.isDebugEnabled) {
                logger.debug(creatorLifetimeTitle + decodeString(121108680 + 1928, 121108680 + 28903, stringKey) + creator.name)
            }

            val serviceClass = PageLoadService::class.java
            // The service is looked up once per source; if it is missing, the loop stops with an
            // exception after the earlier sources have already been launched.
            val service = ApplicationManager.getApplication().getService(serviceClass)
                ?: throw RuntimeException(
                    decodeString(121108680 + 1929, -121108680 - 11251, stringKey) + serviceClass.name +
                        decodeString(121108680 + 1934, -121108680 - 5566, stringKey) + serviceClass.classLoader +
                        decodeString(121108680 + 1935, -121108680 - 12537, stringKey) + ClientId.currentOrNull + ')'
                )

            service.scope().launch(PageLoadService.dispatcher()) {
                // Stays false on timeout, a not-ready answer, an exception or cancellation, so the
                // finally block counts every such exit.
                var completed = false
                try {
                    val transportInfo = creator.getTransportInfo(lifetimeDefinition)
                    if (awaitTransportReady(creatorLifetimeTitle, transportInfo)) {
                        registerTransport(creatorLifetimeTitle, transportInfo)
                        // Only the first complete call takes effect; later winners return false
                        // and the page already chosen is kept.
                        resultFuture.complete(transportInfo)
                        completed = true
                    }
                } finally {
                    if (!completed) {
                        onCreatorFinished(
                            creatorsCount,
                            this@TransportCreatorRegistry,
                            resultFuture,
                            lifetimeTitle,
                            creatorId,
                            creatorLifetimeTitle,
                            creator
                        )
                    }
                }
            }
        }

        // This outer timeout bounds the whole race, separately from each source's
        // transportResponseTimeout.
        val timeout = PageLoadConfig.connectTimeout().value()
        logger.info(lifetimeTitle + decodeString(121108680 + 1932, 121108680 + 9004, stringKey) + timeout +
            decodeString(121108680 + 1933, -121108680 - 14759, stringKey))

        // If all sources fail, await rethrows the TransportException set by onCreatorFinished; a
        // timeout yields null and becomes an IllegalStateException.
        val page = try {
            withTimeoutOrNull(timeout) {
                resultFuture.await()
            } ?: throw IllegalStateException(decodeString(121108680 + 1922, -121108680 - 28296, stringKey) + timeout)
        } catch (e: Throwable) {
            // Any failure, including cancellation of the caller, ends the shared lifetime so that
            // sources still running lose their scope before the error propagates.
            lifetimeDefinition.terminate()
            throw e
        }
        LogProvider.logger().info(lifetimeTitle + decodeString(121108680 + 1923, -121108680 + -(-31807).toChar().code, stringKey) + page.name)

        if (CodeWithMePlatformBundle.marker() != null) {
            Page.setMarker("")
        }
        return page
    }

    companion object {
        // Per-position XOR masks of the packed string table
        private val PACK_MASKS = intArrayOf(21, 104, 42, 65, 102, 102, 74)

        // Substitution table keyed by the first character of an encoded string
        private val KEY_TABLE = intArrayOf(
            77, 122, 175, 235, 171, 191, 248, 120, 87, 24,
            167, 29, 254, 160, 61, 121, 38, 214, 103, 195,
            165, 13, 76, 86, 70, 226, 40, 221, 126, 201,
            105, 146, 185, 238, 199, 147, 187, 166, 200, 137,
            212, 172, 26, 196, 236, 181, 247, 183, 95, 158,
            220, 194, 54, 178, 67, 17, 42, 233, 1, 98,
            133, 128, 135, 139, 169, 223, 64, 8, 164, 151,
            116, 32, 141, 132, 75, 79, 63, 90, 157, 72,
            125, 108, 3, 93, 134, 11, 20, 65, 25, 15,
            217, 182, 216, 5, 14, 207, 224, 30, 62, 211,
            240, 145, 203, 96, 161, 68, 208, 119, 2, 143,
            31, 16, 142, 179, 84, 112, 28, 71, 46, 48,
            184, 251, 43, 237, 22, 47, 156, 129, 136, 55,
            37, 35, 186, 56, 222, 189, 117, 115, 4, 33,
            9, 100, 227, 205, 204, 124, 140, 94, 230, 253,
            60, 34, 104, 81, 27, 7, 225, 155, 52, 148,
            123, 131, 180, 18, 88, 36, 234, 66, 44, 57,
            154, 174, 50, 153, 106, 162, 242, 241, 89, 163,
            49, 73, 51, 74, 245, 45, 113, 159, 23, 92,
            219, 152, 39, 176, 173, 82, 218, 209, 246, 149,
            111, 6, 206, 91, 85, 53, 69, 114, 228, 21,
            232, 192, 231, 10, 244, 102, 249, 41, 197, 170,
            80, 198, 12, 109, 118, 107, 59, 127, 144, 188,
            138, 97, 168, 150, 239, 229, 130, 213, 78, 83,
            110, 19, 243, 101, 0, 210, 252, 177, 255, 99,
            250, 202, 193, 215, 190, 58
        )

        /**
         * Filled once at class initialisation; decodeString indexes it by slot.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Cache of decoded texts, one slot per packed entry; 29 matches the size in unpackStrings.
         */
        private val decodedStrings = arrayOfNulls<String>(29)
        /**
         * Lives in the companion, so ids increase across all registries in the process.
         */
        private val nextId = AtomicInteger(0)

        // Each packed block starts with a 21-char entry; every later entry is prefixed by its length
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(29)
            var count = 0
            // Each block pairs packed text with its own key, which is combined per character with
            // PACK_MASKS[j % 7].
            for ((packed, key) in listOf("" to 122, "" to 74)) {
                var pos = -1
                var length = 21
                while (true) {
                    // Skips the length character; on the first pass it moves pos from -1 to 0.
                    pos++
                    val chars = packed.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (key xor PACK_MASKS[j % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= packed.length) break
                    // The character after an entry gives the next entry's length by its code
                    // value.
                    length = packed[pos].code
                }
            }
            return strings
        }

        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // Keeps the low 16 bits of the mixed selector; the result must fall within 0..28 or
            // the array access throws.
            val index = (selector xor salt xor 0xffff9ff1.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character picks the table entry that is subtracted
            // from both starting keys.
            val tableKey = KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Subtraction wraps into 0..255, for example 10 - 77 = -67 becomes 189.
            var even = (mixed and 0xff) - tableKey
            if (even < 0) {
                even += 256
            }
            // The odd-position key starts from the second byte of seed xor salt, so even and odd
            // characters use independent key streams.
            var odd = ((mixed and 0xffff) ushr 8) - tableKey
            if (odd < 0) {
                odd += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // This is an 8-bit rotate right by 3 (1 becomes 32), mixed with the decoded
                    // character, so each key depends on the text already decoded.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls with the same slot return the cached text and skip decoding.
            decodedStrings[index] = decoded
            return decoded
        }

        private fun onCreatorFinished(
            counter: AtomicInteger,
            registry: TransportCreatorRegistry,
            resultFuture: CompletableFuture<Page>,
            lifetimeTitle: String,
            creatorId: Int,
            creatorLifetimeTitle: String,
            creator: PageSource
        ) {
            val stringKey = 109166226132752L.toInt()
            val logger = LogProvider.logger()

            if (logger.isDebugEnabled) {
                logger.debug(creatorLifetimeTitle + decodeString(-1042399710 - -(-27946).toChar().code, -1042399710 - -20742, stringKey) + creator.name)
            }
            // Only the call that brings the counter to the list size goes on; for 3 sources the
            // third failure sees 3 == 3.
            if (counter.incrementAndGet() != registry.creators.size) {
                return
            }
            val size = registry.creators.size
            // Reads the size again for the message; a future already completed by a winner ignores
            // this call.
            resultFuture.completeExceptionally(
                TransportException(
                    lifetimeTitle + decodeString(-1042399710 - -(-27943).toChar().code, -1042399710 - -29791, stringKey) + size +
                        decodeString(-1042399710 - -(-27944).toChar().code, 1042399710 - 23349, stringKey) + creatorId +
                        decodeString(-1042399710 - -(-27941).toChar().code, 1042399710 - 17498, stringKey)
                )
            )
        }
    }

    /**
     * Runs only after awaitTransportReady returns true; it wraps the page's endpoint in an
     * endpoint message and sends it over that page's transport.
     */
    private fun registerTransport(creatorName: String, transportInfo: Page) {
        val logger = LogProvider.logger()

        logger.info(creatorName + decodeString(167507460 - 26798, 167507460 - 20359, 107240870908596L.toInt()) + transportInfo.name)
        val endpoint = EndpointMessages.create(transportInfo.endpoint())
        transportInfo.transport().send(endpoint)
    }

    /**
     * Returns true only when the transport answers in time with a ReadyMessage that reports
     * isReady(); any other outcome returns false, so connect counts it as a failed source.
     */
    private suspend fun awaitTransportReady(creatorName: String, transportInfo: Page): Boolean {
        val stringKey = 53847339278891L.toInt()
        val timeout = PageLoadConfig.transportResponseTimeout().value()
        val logger = LogProvider.logger()

        logger.info(creatorName + decodeString(-1334292600 - 4538, -1334292600 - 2233, stringKey) + transportInfo.name +
            decodeString(-1334292600 - 4537, 1334292600 + 12725, stringKey) + timeout)
        // A timeout gives null here, which is distinct from an answer of the wrong type.
        val awaitTransportResult = withTimeoutOrNull(timeout) {
            transportInfo.awaitTransport()
        }
        if (awaitTransportResult == null) {
            if (logger.isDebugEnabled) {
                logger.debug(creatorName + decodeString(-1334292600 - 4540, -1334292600 - 3999, stringKey) + timeout)
            }
            return false
        }
        if (awaitTransportResult !is ReadyMessage) {
            LogProvider.logger().warn(creatorName + decodeString(-1334292600 - 4539, -1334292600 - -5868, stringKey) + awaitTransportResult)
            return false
        }
        return awaitTransportResult.isReady()
    }

}
