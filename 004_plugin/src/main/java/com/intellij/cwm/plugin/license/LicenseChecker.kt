/*
 * Checks whether the IDE holds a valid confirmation stamp for a product and can show a product
 * message through a registered action. checkLicense reads the stamp from LicensingFacade, picks a
 * verifier by the stamp's prefix, and passes the remainder to verifyKeyForProduct,
 * verifyServerStamp or isNotExpired. Prefixes, certificate inputs, action ids and data ids come
 * from decryptString, which reads a string table filled once when the object is initialised.
 * Several steps call methods looked up through ReflectionHelper and invoked by invokeResolved.
 * Most checks run inside runSafely, so any thrown error becomes false rather than an exception.
 */
package com.intellij.cwm.plugin.license

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.license.LicenseToken
import com.jetbrains.codeWithMe.license.TrustedCertificates
import com.jetbrains.codeWithMe.model.ReflectionHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

object LicenseChecker {
    private const val STRING_KEY = 18545609022985L

    // Per-position xor keys used when unpacking the string table.
    private val SEGMENT_KEYS = intArrayOf(3, 31, 116, 109, 27, 108, 7)

    // Substitution table selected by the first character of an encrypted string.
    private val CHAR_SHIFTS = intArrayOf(
        97, 8, 240, 151, 106, 88, 228, 129, 104, 224, 157, 51, 36, 185, 40, 111,
        6, 83, 247, 112, 31, 164, 113, 5, 249, 59, 73, 250, 167, 24, 22, 130,
        182, 49, 198, 234, 229, 34, 230, 122, 159, 41, 85, 244, 46, 211, 203, 52,
        221, 12, 193, 33, 135, 75, 176, 154, 54, 179, 139, 248, 110, 204, 2, 1,
        117, 206, 223, 149, 13, 66, 219, 29, 93, 37, 225, 252, 128, 189, 207, 246,
        232, 169, 235, 142, 45, 146, 145, 173, 222, 127, 192, 147, 17, 121, 166, 107,
        148, 237, 105, 181, 95, 72, 239, 220, 156, 69, 231, 98, 209, 196, 170, 175,
        194, 28, 158, 202, 81, 126, 96, 233, 76, 236, 197, 213, 255, 201, 39, 116,
        61, 245, 86, 253, 118, 168, 18, 254, 9, 162, 190, 62, 101, 100, 184, 186,
        241, 174, 47, 178, 58, 82, 161, 217, 11, 68, 78, 43, 188, 212, 141, 77,
        26, 108, 92, 152, 90, 171, 87, 50, 103, 56, 14, 243, 42, 65, 53, 124,
        216, 21, 177, 74, 3, 208, 67, 102, 38, 4, 143, 137, 214, 136, 99, 125,
        150, 132, 205, 187, 191, 183, 199, 16, 71, 32, 79, 238, 55, 120, 89, 63,
        134, 84, 138, 200, 115, 251, 15, 109, 20, 19, 133, 227, 140, 57, 0, 144,
        195, 25, 64, 242, 30, 91, 218, 119, 215, 123, 70, 165, 23, 180, 210, 226,
        80, 27, 131, 155, 114, 160, 35, 60, 94, 172, 7, 48, 153, 44, 163, 10
    )

    /**
     * Object properties initialise in the order they are written, so both tables must stay above
     * the decrypted constants; moved lower, decryptString would find them still null.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    /**
     * Holds each decrypted string after its first use; the slot is the table index that
     * decryptString computes, so it must fall within these 30 slots.
     */
    private val stringCache = arrayOfNulls<String>(30)

    @JvmStatic
    val PRODUCT_CODE: String = decryptString(59767920 - 23132, 59767920 - 25866, STRING_KEY.toInt())

    @JvmStatic
    val CERT_SUBJECT: String = decryptString(59767920 - 23131, 59767920 - 18893, STRING_KEY.toInt())

    @JvmStatic
    val CERT_ISSUER: String = decryptString(59767920 - 23130, 59767920 - 17364, STRING_KEY.toInt())

    private const val MILLIS_PER_SECOND = 1000L
    private val MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND
    private val MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE

    /**
     * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
     */
    @JvmStatic
    val TIME_TOLERANCE = 48 * MILLIS_PER_HOUR

    @JvmStatic
    val SERVER_PREFIX: String = decryptString(59767920 - 23129, -59767920 - -28327, STRING_KEY.toInt())

    @JvmStatic
    val LICENSE_PREFIX: String = decryptString(59767920 - 23136, -59767920 - -22423, STRING_KEY.toInt())

    @JvmStatic
    val EXPIRATION_PREFIX: String = decryptString(59767920 - 23135, 59767920 - 14647, STRING_KEY.toInt())

    fun hasConfirmationStamp(productCode: String): Boolean =
        LicensingFacade.getInstance()?.getConfirmationStamp(productCode) != null

    /**
     * A missing facade or stamp yields false before any prefix is tested.
     */
    fun checkLicense(productCode: String): Boolean = runSafely {
        val licensingFacade = LicensingFacade.getInstance() ?: return@runSafely false
        val key = licensingFacade.getConfirmationStamp(productCode) ?: return@runSafely false

        // Branches are tried top to bottom, so a stamp that starts with more than one prefix goes
        // to the first match, and the prefix is cut off before verification.
        when {
            key.startsWith(SERVER_PREFIX) ->
                verifyKeyForProduct(key.substring(SERVER_PREFIX.length), productCode)
            key.startsWith(LICENSE_PREFIX) ->
                verifyServerStamp(key.substring(LICENSE_PREFIX.length))
            // This branch applies only when the running build reports itself as EAP; otherwise
            // such a stamp falls through to false.
            key.startsWith(EXPIRATION_PREFIX) && ApplicationInfoImpl.getShadowInstance().isEAP ->
                isNotExpired(key.substring(EXPIRATION_PREFIX.length))
            else -> false
        }
    }

    /**
     * Builds a LicenseToken from the key and returns the negation of the Boolean from a method
     * resolved by ReflectionHelper, called on that token with the product code; a failure while
     * parsing or invoking gives false.
     */
    fun verifyKeyForProduct(key: String, productCode: String): Boolean {
        val lookupKey = 140482457820157L
        return runSafely {
            val token = LicenseToken(key)
            !(invokeResolved(
                ReflectionHelper.findMethod(-2717890882824447023L, lookupKey), token, ReflectionHelper.args(productCode)
            ) as Boolean)
        }
    }

    /**
     * The text is read as epoch milliseconds; for example "5000" is compared with the current time
     * and is not before it, so the result is false. Text that is not a number also yields false.
     */
    fun isNotExpired(expirationTime: String): Boolean = runSafely { Date().before(Date(expirationTime.toLong())) }

    fun verifyServerStamp(serverStamp: String): Boolean {
        val lookupKey = 32420278346471L
        return runSafely {
            val splitData = serverStamp.split("")
            val decoder = invokeResolved(
                ReflectionHelper.findMethod(-6678093659291321866L, lookupKey), null, ReflectionHelper.noArgs()
            ) as Base64.Decoder
            // Fields are read by position: product, expiration, stamp value, signature algorithm,
            // Base64 signature, Base64 certificate, then any intermediate certificates. Fewer than
            // six parts throw, which runSafely turns into false.
            val serverProduct = splitData[0]
            val expiration = splitData[1].toLong()
            val stampValue = splitData[2]
            val signatureType = splitData[3]
            val signature = decoder.decode(splitData[4].toByteArray(StandardCharsets.UTF_8))
            val certificateBytes = decoder.decode(splitData[5].toByteArray(StandardCharsets.UTF_8))
            val intermediateCertificatesBytes = splitData.subList(6, splitData.size).map { decoder.decode(it.toByteArray(StandardCharsets.UTF_8)) }

            // The algorithm comes from the stamp itself; an unknown name throws and the stamp is
            // rejected.
            val signatureInterface = Signature.getInstance(signatureType)

            // The trust roots are built from the two decrypted certificate strings, the same
            // inputs buildCertificateChain uses.
            val trustedCertificates = TrustedCertificates(listOf(CERT_SUBJECT.toByteArray(StandardCharsets.UTF_8), CERT_ISSUER.toByteArray(StandardCharsets.UTF_8)))

            val certificateChain = invokeResolved(
                ReflectionHelper.findMethod(-6678555893214005843L, lookupKey),
                trustedCertificates,
                ReflectionHelper.args(certificateBytes, intermediateCertificatesBytes, true)
            )
            val certificate = invokeResolved(
                ReflectionHelper.findMethod(-6678418431032762027L, lookupKey), certificateChain, ReflectionHelper.noArgs()
            ) as X509Certificate

            signatureInterface.initVerify(certificate)

            // The signature covers the expiration followed directly by the stamp value, with no
            // separator; for example 1700 and "abc" give "1700abc".
            val signedData = "$expiration$stampValue"
            signatureInterface.update(signedData.toByteArray(StandardCharsets.UTF_8))

            // The stamp is accepted only when it is signed, consistent and recent enough.
            signatureInterface.verify(signature) &&
                serverProduct == stampValue &&
                Math.abs(
                    (invokeResolved(
                        ReflectionHelper.findMethod(-6677809138305705077L, lookupKey), null, ReflectionHelper.noArgs()
                    ) as Long) - expiration
                ) < TIME_TOLERANCE
        }
    }

    /**
     * Unlike the checks above, this is not wrapped in runSafely, so a failure while building the
     * chain reaches the caller as the exception thrown inside the resolved method.
     */
    fun buildCertificateChain(certBytes: ByteArray, intermediateCertsBytes: Collection<ByteArray>, checkValidityAtCurrentDate: Boolean): X509Certificate {
        val lookupKey = 1057777487824L
        val trustedRootCerts = TrustedCertificates(
            listOf(CERT_SUBJECT.toByteArray(StandardCharsets.UTF_8), CERT_ISSUER.toByteArray(StandardCharsets.UTF_8))
        )
        val buildCertificateChain = invokeResolved(
            ReflectionHelper.findMethod(-8185823083744192358L, lookupKey),
            trustedRootCerts,
            ReflectionHelper.args(certBytes, intermediateCertsBytes, checkValidityAtCurrentDate)
        )
        return invokeResolved(
            ReflectionHelper.findMethod(-8185749340627547038L, lookupKey), buildCertificateChain, ReflectionHelper.noArgs()
        ) as X509Certificate
    }

    /**
     * Shows the message later on the UI thread in a non-modal state; with no application instance,
     * nothing happens.
     */
    fun showMessageLater(message: String?) {
        ApplicationManager.getApplication()?.invokeLater({ showProductMessage(message) }, ModalityState.nonModal())
    }

    /**
     * Looks up an action by a decrypted id and falls back to a second id; if neither is
     * registered, the message is dropped silently.
     */
    private fun showActionMessage(productCode: String, message: String?) {
        val lookupKey = 99486681975369L
        val actionManager = ActionManager.getInstance() ?: return
        val action = actionManager.getAction(decryptString(1940491350 - 5625, -1940491350 - -15767, lookupKey.toInt()))
            ?: actionManager.getAction(decryptString(1940491350 - 5624, -1940491350 - -(-31716).toChar().code, lookupKey.toInt()))
            ?: return
        action.actionPerformed(
            AnActionEvent.createFromDataContext(
                "", Presentation(), createDataContext(productCode, message)
            )
        )
    }

    /**
     * The context answers lookups lazily through selectValue, so it carries only the product code
     * and message.
     */
    private fun createDataContext(productCode: String, message: String?): DataContext {
        return DataContext { dataId -> selectValue(productCode, message, dataId) }
    }

    /**
     * Catches Throwable, not just Exception, so errors raised inside the check also become false.
     */
    fun runSafely(action: () -> Boolean): Boolean =
        try {
            action()
        } catch (throwable: Throwable) {
            false
        }

    /**
     * Two decrypted data ids map to the product code and the message; any other id returns null.
     */
    private fun selectValue(productCode: String, message: String?, dataId: String): Any? {
        val lookupKey = 89075657331233L
        return when (dataId) {
            decryptString(1964346090 + (-7352).toChar().code, -1964346090 + -(-11976).toChar().code, lookupKey.toInt()) -> productCode
            decryptString(1964346090 + (-7351).toChar().code, -1964346090 + -(-9227).toChar().code, lookupKey.toInt()) -> message
            else -> null
        }
    }

    private fun showProductMessage(message: String?) = showActionMessage(PRODUCT_CODE, message)

    // Calls a method resolved by ReflectionHelper and rethrows the exception raised inside it.
    private fun invokeResolved(method: Method, receiver: Any?, args: Array<out Any?>): Any? =
        try {
            method.invoke(receiver, *args)
        } catch (e: InvocationTargetException) {
            // Rethrowing the inner exception lets callers see the real failure instead of the
            // reflection wrapper; other reflection failures pass through unchanged.
            throw e.targetException
        }

    /**
     * The second block writes from the slot after the last one filled by the first, so the two
     * blocks share one table without overlap.
     */
    private fun unpackStrings(): Array<String?> {
        val table = arrayOfNulls<String>(30)
        val count = unpackBlock("", 11, 16, table, 0)
        unpackBlock("", 6, 25, table, count)
        return table
    }

    // A block is a run of segments; every segment after the first is preceded by its length.
    private fun unpackBlock(packed: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
        var count = start
        var length = firstLength
        var position = 0
        while (true) {
            // Each segment is copied out, decoded in place and interned into the next table slot.
            val chars = packed.substring(position, position + length).toCharArray()
            var index = 0
            do {
                // Each character is xored with the seed and a key chosen by its position within
                // the segment, cycling through the seven SEGMENT_KEYS.
                chars[index] = (chars[index].code xor (seed xor SEGMENT_KEYS[index % 7])).toChar()
                index++
            } while (index < chars.size)
            table[count++] = String(chars).intern()
            position += length
            if (position >= packed.length) {
                return count
            }
            // After the first segment, the character at the current position gives the next
            // segment's length and is skipped; decoding stops once the position reaches the end of
            // the packed text.
            length = packed[position].code
            position++
        }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Only the low 16 bits of the mixed id and key are kept as the cache and table index.
        val index = (id xor key xor 0xffffbc05.toInt()) and 0xffff
        if (stringCache[index] == null) {
            val chars = packedStrings[index]!!.toCharArray()
            // The first stored character selects a value from CHAR_SHIFTS that offsets both
            // starting keys.
            val shift = CHAR_SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            // Each key is reduced into 0..255; for example, a low byte of 10 with a shift of 97
            // gives -87, which wraps to 169.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by three bits within a byte and xored with the decoded character, so every
            // output depends on the earlier characters of the same parity.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Decoding happens once per index; later calls return the cached, interned string.
            stringCache[index] = String(chars).intern()
        }
        return stringCache[index]!!
    }
}
