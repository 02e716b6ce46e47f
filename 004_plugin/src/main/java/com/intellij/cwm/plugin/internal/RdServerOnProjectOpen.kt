/*
 * Runs once per application when a project opens: it optionally starts listening for remote
 * connections and optionally writes a session join link to a file. Values for port, host and
 * output path come from a static method located through ReflectionHelper, and every literal string
 * comes from the companion's table. The table is unpacked when the companion is initialized, and
 * decrypt fills a cache lazily. A port starts either the unattended listener or a session listen;
 * a path is cleared and then receives the join link from the session service. Any failure along
 * the way ends up in one logged error.
 */
package com.intellij.cwm.plugin.internal

import com.intellij.cwm.plugin.license.SessionConnectionService
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.RdCoroutineHost
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.intellij.util.application
import com.intellij.util.ui.EdtInvocationManager
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.options.CodeWithMeSystemSettings
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import com.jetbrains.rdserver.connection.FixedPortProvider
import com.jetbrains.rdserver.connection.ServerListener
import com.jetbrains.rdserver.ui.RdServerEdtInvocationManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.deleteExisting
import kotlin.io.path.exists
import kotlin.io.path.moveTo
import kotlin.io.path.writeText

class RdServerOnProjectOpen : ProjectActivity {
    override suspend fun execute(project: Project) {
        // The same seed is passed whole to invokeResolvedMethod, and its low 32 bits (toInt
        // truncates) become the key for every decrypt call in this method.
        val seed = 63669561491247L
        val key = seed.toInt()
        try {
            // the code inside can only be executed once
            if (initiatedListening.getAndSet(true)) return

            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
            RdCoroutineHost.init()
            EdtInvocationManager.setEdtInvocationManager(RdServerEdtInvocationManager())
            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            // A null result or text that is not an integer both give a null port, and that skips
            // the listening branch.
            val port: Int? = invokeResolvedMethod(decrypt(-966266268, -966279754, key), seed)?.toIntOrNull()
            val host = invokeResolvedMethod(decrypt(-966266267, 966274605, key), seed)

            // Making the path absolute gives it a parent, which the temporary file created below
            // needs.
            val path = invokeResolvedMethod(decrypt(-966266266, 966289481, key), seed)
                ?.let(Path::of)?.toAbsolutePath()

            // Setting both a port and a path throws IllegalStateException, which the catch below
            // logs, so the two modes never run together.
            if (port != null && path != null) error(decrypt(-966266265, 966275041, key))

            if (port != null) {
                logger.info(decrypt(-966266272, -966279570, key) + port + decrypt(-966266271, 966271398, key) + host)
                if (UnattendedHostManager.getInstance().isUnattendedMode) {
                    logger.info(decrypt(-966266270, 966276302, key) + port + decrypt(-966266269, 966280141, key) + host)
                    // With no host, inetAddress stays null and is passed to startListening as it
                    // is.
                    val inetAddress = host?.let(InetAddress::getByName)

                    val serverListener = ServerListener.getInstance()

                    @Suppress("UnstableApiUsage")
                    serverListener.startListening(
                        project.lifetime,
                        application.service<UnattendedHostManager>().connectionManager,
                        inetAddress,
                        FixedPortProvider(port),
                        true,
                        true
                    )
                } else {
                    // Outside unattended mode, the session service listens instead, falling back
                    // to a fixed table string when no host was given.
                    SessionConnectionService.getInstance(project)
                        .listen(host ?: decrypt(-966266260, -966281132, key), port)
                }
            }

            // Without a path there is no link file to write, so the work ends here, after any
            // listening already started.
            if (path == null) return
            logger.info(decrypt(-966266259, 966286146, key) + path)
            if (path.exists()) {
                logger.info("$path${decrypt(-966266258, 966262790, key)}")

                // The temp file is created in the same directory so the move below stays on one
                // file system; overwrite is needed because createTempFile has already made the
                // target.
                val tempPath = Files.createTempFile(path.parent, "", decrypt(-966266257, -966272357, key)).toAbsolutePath()
                path.moveTo(tempPath, overwrite = true)
                logger.info(decrypt(-966266262, 966276135, key) + path + decrypt(-966266261, -966282780, key) + tempPath)

                // The old content goes away only after the move succeeded, so a failed move leaves
                // the original file in place.
                tempPath.deleteExisting()
                logger.info(decrypt(-966266252, -966288987, key) + tempPath)
            }

            val sessionLink = CodeWithMeSystemSettings.getLobbyUrl().let { lobby ->
                if (lobby.isEditable && lobby.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                    logger.error(decrypt(-966266251, 966274661, key))
                    CodeWithMeSystemSettings.setLobbyUrlToPropertiesComponent(URI(decrypt(-966266250, -966266443, key)))
                }
                // compute the session link from the project connection
                logger.info(decrypt(-966266249, 966295088, key) + lobby.serverURL)
                // This blocks for at most one minute; a timeout or a failed future throws and is
                // handled by the catch below.
                SessionConnectionService.getInstance(project).requestJoinLink().toCompletableFuture()[1, TimeUnit.MINUTES]
            }

            logger.info(decrypt(-966266256, 966291092, key) + sessionLink + decrypt(-966266255, -966270239, key) + path)
            // kotlin.io writeText creates or truncates the file and writes UTF-8 by default.
            path.writeText(sessionLink.toString())
            logger.info(decrypt(-966266253, -966270018, key) + sessionLink + decrypt(-966266244, 966291902, key) + path)
        } catch (e: Throwable) {
            // Catching Throwable means nothing escapes to the project-open machinery; every error
            // is logged with its stack trace.
            Logger.getInstance(javaClass).error(decrypt(-966266243, 966268603, key) + e.message, e)
        }
    }

    companion object {
        // per-position keys for unpacking the packed string blocks
        private val CHUNK_KEYS = intArrayOf(29, 108, 60, 49, 63, 119, 82)

        // start values for the string decryption, chosen by the first character of an encrypted string
        private val SHIFTS = intArrayOf(
            127, 3, 63, 78, 250, 44, 211, 14, 60, 27,
            131, 199, 26, 136, 109, 91, 119, 39, 189, 17,
            205, 54, 183, 173, 159, 140, 184, 102, 146, 36,
            6, 88, 122, 219, 106, 32, 126, 237, 53, 185,
            117, 62, 220, 162, 192, 154, 25, 58, 130, 187,
            120, 10, 96, 16, 247, 84, 45, 38, 234, 20,
            238, 114, 153, 251, 29, 123, 12, 169, 133, 31,
            160, 105, 138, 28, 196, 216, 115, 50, 241, 65,
            113, 177, 161, 0, 225, 147, 89, 118, 200, 201,
            179, 215, 40, 156, 191, 92, 175, 15, 22, 41,
            37, 72, 170, 190, 98, 235, 76, 49, 231, 81,
            243, 178, 42, 174, 143, 77, 51, 35, 221, 43,
            253, 233, 52, 230, 202, 203, 186, 165, 244, 48,
            135, 83, 103, 86, 2, 195, 80, 73, 182, 145,
            181, 149, 171, 155, 214, 150, 85, 168, 79, 55,
            24, 124, 158, 132, 69, 218, 204, 208, 255, 163,
            8, 209, 164, 157, 59, 75, 99, 167, 19, 66,
            110, 180, 68, 144, 33, 47, 229, 193, 129, 116,
            94, 4, 121, 1, 206, 111, 141, 97, 207, 82,
            34, 70, 222, 197, 236, 18, 172, 90, 232, 30,
            21, 61, 148, 166, 151, 245, 142, 71, 23, 137,
            188, 198, 217, 246, 239, 93, 248, 134, 107, 252,
            46, 125, 249, 152, 224, 108, 87, 112, 139, 210,
            74, 11, 7, 57, 212, 194, 240, 100, 5, 176,
            67, 128, 226, 242, 56, 64, 228, 213, 9, 227,
            254, 95, 104, 223, 101, 13
        )

        /**
         * Companion properties initialize in textual order, so this table and decryptedStrings
         * must stay above the three property fields, whose initializers already call decrypt.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(30)

        @JvmField
        val listenOnProjectOpenPortProperty: String = decrypt(1103610201, -1103598354, 99496108772361L.toInt())
        @JvmField
        val listenOnInterfaceProperty: String = decrypt(1103610206, 1103611194, 99496108772361L.toInt())
        private val createSessionJoinLinkFileOnProjectOpenProperty: String =
            decrypt(1103610207, -1103622858, 99496108772361L.toInt())

        private val logger = logger<RdServerOnProjectOpen>()
        private val initiatedListening = AtomicBoolean(false)

        /** Calls the static method that [ReflectionHelper] resolves, passing [argument], and returns its result. */
        private fun invokeResolvedMethod(argument: String, seed: Long): String? {
            // invoke with a null receiver needs the resolved method to be static; a result that is
            // not a String fails the cast.
            val arguments = ReflectionHelper.packArguments(argument)
            val method = ReflectionHelper.findMethod(9104792871091822190L, seed)
            return try {
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                // Unwrapping rethrows the called method's own exception, so the catch in execute
                // logs the real cause rather than the reflection wrapper.
                throw e.targetException
            }
        }

        // the string table is stored as two packed blocks of length-prefixed chunks
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(30)
            // The first block fills slots from 0, and its returned count is the slot where the
            // second block starts appending.
            val count = unpackBlock("", 43, 37, strings, 0)
            unpackBlock("", 28, 1, strings, count)
            return strings
        }

        private fun unpackBlock(data: String, firstLength: Int, blockKey: Int, strings: Array<String?>, start: Int): Int {
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                // Each chunk is the next length characters, and every chunk after the first gets
                // its length from the single character just before it.
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with blockKey combined with the key for its position
                    // modulo 7; for example index 9 with blockKey 37 uses CHUNK_KEYS[2] = 60, and
                    // 37 xor 60 = 25.
                    chars[index] = (chars[index].code xor (blockKey xor CHUNK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += length
                // Reaching the end of the data stops unpacking; otherwise the next character is
                // read as a length and skipped.
                if (position >= data.length) return count
                length = data[position].code
                position++
            }
        }

        // decrypts an entry of the string table once and caches the result
        private fun decrypt(id: Int, salt: Int, seed: Int): String {
            // Only the low 16 bits of the mixed id are kept, and the result must fall within the
            // 30 entries of both tables.
            val slot = ((id xor seed) xor 0xffff8d4b.toInt()) and 0xffff
            // A cached slot is returned without decrypting again, so salt is used only on the
            // first call for each slot.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = SHIFTS[chars[0].code and 0xff]
            val mixed = salt xor seed
            // Subtracting the shift wraps into 0..255; for example 10 minus a shift of 200 gives
            // -190, and adding 256 makes 66.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // The next even key is the previous key rotated right by 3 within 8 bits,
                    // XORed with the character just decrypted; key 1 rotates to 32, and XOR with
                    // 'A' (65) gives 97.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    // Odd positions keep their own key chain, built the same way from the second
                    // byte of the mixed salt.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }
    }
}
