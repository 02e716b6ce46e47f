/*
 * Opens a client session over an rd protocol and keeps it open for as long as the calling
 * coroutine runs. `connect` checks a flag on the session info. If the flag is set,
 * `connectWithLifetime` looks up a product descriptor, a plugin list and a manager through
 * reflective `k` lookups, and builds the session object inside a lifetime bracket. It then runs
 * the caller's action on the IO dispatcher and suspends until cancelled. The object's `init` fills
 * the `encodedStrings` table, and `decodeString` lazily decodes entries into the parallel
 * `decodedStrings` cache, which `loadPlugins` uses for its debug messages.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.C.T
import com.intellij.ide.C.W.W6
import com.intellij.ide.C.W.WH
import com.intellij.ide.C.W.Wf
import com.intellij.ide.C.W.Ww
import com.intellij.ide.C.W.a
import com.intellij.ide.C.i.i
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.util.Producer
import com.jetbrains.codeWithMe.model.k
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.W.w
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.ProductDescriptorNotFoundException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object ThinClientConnector {
    // Decodes one of the encrypted string constants and caches the result.
    private fun decodeString(indexKey: Int, charKey: Int, classKey: Int): String {
        // The xor of the three keys is masked to its low 16 bits, and the result must be a valid
        // slot of the 8-entry tables.
        val index = (indexKey xor classKey xor 3210) and 65535
        // Each slot is decoded once; later calls return the cached, interned string.
        if (decodedStrings[index] == null) {
            // The slot must have been filled by init, otherwise `!!` throws.
            val arr = encodedStrings[index]!!.toCharArray()
            // The low byte of the first character picks the seed from `decodeTable`, and 64 is the
            // fallback if that byte is outside the table.
            val seed = (if ((arr[0].code and 255) < decodeTable.size) decodeTable[arr[0].code and 255] else 64)
            val mixedKey = charKey xor classKey
            // Subtracting the seed can go negative, so 256 is added to wrap it, e.g. a low byte of
            // 10 with a seed of 82 gives -72, which becomes 184.
            var evenKey = (mixedKey and 255) - seed
            if (evenKey < 0) {
                evenKey += 256
            }

            // Takes bits 8 to 15 of the mixed key as the starting key for odd positions, wrapped
            // the same way.
            var oddKey = ((mixedKey and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }

            // Even and odd positions each keep a rolling key. After each character, the key is
            // rotated right by 3 within a byte and xored with the just-decoded character, so every
            // character depends on all earlier characters of the same parity. Decoding must
            // therefore run from the start. For example, key 1 rotates to 32 before the xor.
            for (position in arr.indices) {
                if (position % 2 == 0) {
                    arr[position] = (arr[position].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor arr[position].code) and 255
                } else {
                    arr[position] = (arr[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor arr[position].code) and 255
                }
            }
            // Interning lets equal decoded strings share one instance.
            decodedStrings[index] = String(arr).intern()
        }

        return decodedStrings[index]!!
    }

    suspend fun connect(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ) {
        // When the flag is false, no session is created and the action simply runs in a child
        // scope on the caller's context.
        if (connection.sessionInfo.C()) connectWithLifetime(connection, action) else coroutineScope { action() }
    }

    private suspend fun connectWithLifetime(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ) {
        // Keys for the reflective member lookups below.
        val l = 127071655497668L
        val clientId = connection.sessionInfo
        val productInfo = connection.productInfo
        // The product descriptor comes from a static reflective call (null receiver) with
        // arguments built from the key and `productInfo.Z()`.
        val descriptorArgs = k.a(l xor 0x7ca612b8de06L, productInfo.Z())
        val descriptorMethod = k.d(922290637875679095L, l)
        val productClone = try {
            descriptorMethod.invoke(null, *descriptorArgs) as T?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // A null descriptor aborts the connection before any plugin or session work starts.
        if (productClone == null) {
            throw ProductDescriptorNotFoundException(productInfo)
        }
        val protocol = connection.protocol
        // Plugins are converted once per connection, before the session is built, and are passed
        // into it.
        val plugins: List<i> = loadPlugins(protocol, productInfo)
        val jbaManagerArgs = k.a(l xor 0x4c42ae4b8721L)
        val jbaManagerMethod = k.d(920943272809852661L, l)
        val jbaManager = try {
            jbaManagerMethod.invoke(null, *jbaManagerArgs) as WH
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Read before the bracket so the close callback captures it.
        val codeWithMeProductDescriptor = connection.sessionInfo.i()
        // Reads a static field (null receiver) that must hold a `Key`.
        val key = k.c(920764680346631681L, l).get(null) as Key<*>
        val lifetimeDefinition = LifetimeDefinition()
        try {
            // On this fresh lifetime, the first lambda creates the session now, and the second
            // lambda is registered to run when the lifetime terminates; an exception from creation
            // propagates.
            lifetimeDefinition.lifetime.bracketOrThrow(
                {
                    createSession(
                        protocol,
                        productInfo,
                        productClone,
                        plugins,
                        jbaManager,
                        clientId.i()
                    )
                }
            ) {
                onCloseSession(jbaManager, codeWithMeProductDescriptor, key)
            }
            // The action runs on the IO dispatcher, and `awaitCancellation` then keeps the session
            // open until the coroutine is cancelled.
            withContext(Dispatchers.IO) {
                action()
            }
            awaitCancellation()
        } finally {
            // Termination runs in every exit path (normal return, exception or cancellation),
            // which triggers `onCloseSession`.
            lifetimeDefinition.terminate()
        }
    }

    private fun createSession(
        protocol: IProtocol,
        productInfo: w,
        platformProductDescriptor: T,
        plugins: List<i>,
        jbaManager: a,
        flsUrl: String
    ): W6 {
        // Keys for the reflective lookup and the license constructors.
        val l = 102035059780795L
        // Each key is split the same way: bits 48 to 63 become one char, bits 32 to 47 another,
        // and the low 32 bits an int. For example, 0x0001_0002_00000003 splits into chars 1 and 2
        // and the int 3.
        val matchKey = l xor 0x35a88ed1400bL
        val flsKey = l xor 0x537fef71177fL
        val defaultKey = l xor 0x102acf178771L
        // Both callbacks ignore their arguments and are only wrapped into the constructor
        // parameters.
        val onLicense: (Any?, Boolean?) -> Unit = { _, _ -> }
        val onLicenseUpdate: (Any?, Any?) -> Unit = { _, _ -> }

        val configDir = PathManager.getOriginalConfigDir().toFile()
        // An already-completed future holding the default project, so consumers never wait on it.
        val completedFuture = CompletableFuture.completedFuture(
            ProjectManager.getInstance().defaultProject
        )
        // The `Wf` variant is possible only when there are entries in `productInfo.C()`; otherwise
        // `Ww` is always built.
        if (productInfo.C().isNotEmpty()) {
            val flsProduct = productInfo.C().firstOrNull { plugin ->
                val productCode = plugin.R()
                // The holder, arguments and method are looked up again for each entry, until
                // `firstOrNull` finds a match.
                val codeHolder = k.c(3437347560673908117L, l).get(null)
                val codeArgs = k.a(
                    (matchKey ushr 48).toInt().toChar(),
                    (matchKey shl 16 ushr 48).toInt().toChar(),
                    (matchKey shl 32 ushr 32).toInt()
                )
                val codeMethod = k.d(3288136621883620000L, l)
                val expectedCode = try {
                    codeMethod.invoke(codeHolder, *codeArgs) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                // Kotlin's `==` is null-safe here, so a null code equals only a null expected
                // value.
                productCode == expectedCode
            }
            // The first matching entry selects the `Wf` constructor with the `flsKey` parts; the
            // entry itself is not passed on.
            if (flsProduct != null) {
                return Wf(
                    platformProductDescriptor,
                    (flsKey ushr 48).toInt().toChar(),
                    (flsKey shl 16 ushr 48).toInt().toChar(),
                    productInfo.W(),
                    productInfo.b(),
                    plugins,
                    jbaManager,
                    flsUrl,
                    completedFuture,
                    BiConsumer<Any?, Boolean?> { o, b -> onLicense(o, b) },
                    (flsKey shl 32 ushr 32).toInt(),
                    { o: Any?, o1: Any? -> onLicenseUpdate(o, o1) },
                    configDir
                )
            }
        }

        // Reached when there are no entries or none match.
        return Ww(
            platformProductDescriptor,
            productInfo.W(),
            (defaultKey ushr 48).toInt().toChar(),
            productInfo.W(),
            (defaultKey shl 16 ushr 48).toInt().toChar(),
            productInfo.b(),
            productInfo.i(),
            plugins,
            jbaManager,
            flsUrl,
            completedFuture,
            (defaultKey shl 32 ushr 32).toInt(),
            BiConsumer<Any?, Boolean?> { o, b -> onLicense(o, b) },
            { o: Any?, o1: Any? -> onLicenseUpdate(o, o1) },
            configDir
        )
    }

    private fun loadPlugins(protocol: IProtocol, productInfo: w): List<i> {
        val l = 116239846772790L
        val plugins = mutableListOf<i>()
        // Each entry of `productInfo.C()` becomes one platform plugin, in the same order.
        for (plugin in productInfo.C()) {
            if (LOG.isDebugEnabled) {
                LOG.debug(decodeString(851877053, 851884872, l.toInt()) + plugin.F(), null as Throwable?)
            }

            // Captured for the `Producer`, which runs `awaitBooleanResult` only when a consumer
            // asks it for a value.
            val pluginPathOnGuest = plugin.i()
            val pluginArgs = k.a(
                plugin.F(),
                plugin.R(),
                plugin.W(),
                plugin.W(),
                plugin.C(),
                Producer<Boolean?> { awaitBooleanResult(protocol, pluginPathOnGuest) }
            )
            // A static reflective factory turns the six arguments into an `i` instance; the lookup
            // is repeated for each entry.
            val pluginMethod = k.d(-7836443452536612750L, l)
            val platformPlugin = try {
                pluginMethod.invoke(null, *pluginArgs) as i
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }

            plugins.add(platformPlugin)
        }
        if (LOG.isDebugEnabled) {
            // Logs the number of converted plugins, which equals the number of entries.
            LOG.debug(decodeString(851877054, 851882118, l.toInt()) + plugins.size, null as Throwable?)
        }

        return plugins
    }

    /**
     * `runBlockingCancellable` blocks the calling thread until the block finishes; here the block
     * yields false.
     */
    private fun awaitBooleanResult(protocol: IProtocol, pluginPathOnGuest: String): Boolean? = runBlockingCancellable {
        return@runBlockingCancellable false
    }

    private fun onCloseSession(jbaManager: WH, codeWithMeProductDescriptor: String, key: Key<*>) {
    }

    /**
     * Seed table for `decodeString`, indexed by the low byte of an encoded string's first
     * character.
     */
    private val decodeTable: IntArray = intArrayOf(
        82,
        124,
        115,
        218,
        106,
        255,
        146,
        15,
        203,
        166,
        169,
        236,
        141,
        245,
        22,
        18,
        96,
        178,
        187,
        58,
        52,
        17,
        143,
        194,
        160,
        48,
        242,
        42,
        126,
        24,
        92,
        37,
        197,
        131,
        78,
        167,
        120,
        171,
        253,
        254,
        113,
        46,
        68,
        189,
        61,
        144,
        60,
        101,
        200,
        210,
        226,
        227,
        119,
        51,
        240,
        67,
        32,
        41,
        50,
        70,
        224,
        193,
        207,
        71,
        147,
        49,
        36,
        43,
        89,
        38,
        94,
        19,
        6,
        155,
        233,
        150,
        148,
        185,
        213,
        177,
        47,
        56,
        252,
        154,
        249,
        127,
        222,
        216,
        176,
        129,
        151,
        100,
        27,
        246,
        159,
        83,
        108,
        66,
        157,
        190,
        161,
        238,
        132,
        11,
        180,
        114,
        168,
        164,
        86,
        87,
        7,
        69,
        165,
        175,
        95,
        208,
        173,
        135,
        30,
        230,
        34,
        223,
        156,
        102,
        244,
        76,
        77,
        198,
        44,
        250,
        162,
        214,
        21,
        31,
        110,
        118,
        103,
        128,
        241,
        133,
        205,
        139,
        237,
        88,
        228,
        74,
        199,
        5,
        3,
        184,
        116,
        130,
        99,
        26,
        220,
        234,
        231,
        109,
        232,
        215,
        1,
        163,
        91,
        117,
        229,
        221,
        174,
        39,
        63,
        123,
        248,
        57,
        219,
        204,
        188,
        0,
        33,
        28,
        142,
        29,
        122,
        212,
        35,
        125,
        45,
        93,
        53,
        140,
        73,
        192,
        191,
        251,
        62,
        183,
        121,
        209,
        85,
        16,
        186,
        75,
        98,
        9,
        179,
        54,
        107,
        158,
        182,
        202,
        23,
        152,
        90,
        145,
        153,
        181,
        211,
        104,
        13,
        80,
        12,
        111,
        201,
        55,
        72,
        10,
        14,
        20,
        172,
        81,
        105,
        59,
        4,
        84,
        217,
        138,
        97,
        225,
        235,
        137,
        196,
        112,
        195,
        243,
        149,
        2,
        65,
        206,
        136,
        247,
        8,
        239,
        134,
        25,
        170,
        79,
        40
    )
    /**
     * Filled in `init` in unpack order; `decodeString` indexes it.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to `encodedStrings`, with slots filled on first decode.
     */
    private val decodedStrings: Array<String?>
    private val LOG: Logger

    init {
        // Holds at most 8 chunks across all `unpack` calls, because `count` is shared between
        // calls.
        val strings = arrayOfNulls<String>(8)
        var count = 0
        // Each chunk's character `j` is xored with the call's key and `chunkMask[j % 7]`,
        // restarting at 0 for every chunk.
        val chunkMask = intArrayOf(89, 46, 70, 59, 80, 69, 92)

        // Splits a blob of length-prefixed chunks and unmasks every chunk with the given key.
        fun unpack(blob: String, firstLength: Int, key: Int) {
            // Position starts at -1 so the first increment lands on 0. The first length comes from
            // `firstLength`, and each later length is the character right after the previous
            // chunk, which the increment skips. For example, with `firstLength` 3 and blob
            // "abcXdef" where X has code 3, the chunks are "abc" and "def".
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor chunkMask[j % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += length
                // Stops once the position reaches or passes the end of the blob.
                if (position >= blob.length) {
                    break
                }
                length = blob[position].code
            }
        }

        // The second call's chunks follow the first's in `strings`, because `count` carries over.
        unpack("", '/'.code, 103)
        unpack("", '\t'.code, 33)
        encodedStrings = strings
        decodedStrings = arrayOfNulls(8)
        // Assigned last in `init`, so no logging can happen before the tables exist.
        LOG = Logger.getInstance(ThinClientConnector::class.java)
    }
}
