/*
 * Builds a `Date` for a calendar day in a time zone whose ID is decrypted once, when the class
 * loads. The static block derives a DES key from the seed that `HashKey` yields and decrypts an
 * embedded ciphertext with it. `decodeUtf8` turns the result into the interned `timeZoneId`.
 * `createDate` resolves that zone and hands a US-locale calendar to `createDateIn`, which produces
 * the instant. Any failure while loading is rethrown unchecked through `sneakyThrow`, so the class
 * then fails to initialize.
 */
package com.intellij.text.codec;

import com.intellij.ide.cipher.HashKey;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFactory {
    private static final long seed = HashKey.intern(4319556335322444724L, -1041628943532058545L, null).derive(173223441160138L);
    private static final String timeZoneId;

    static {
        try {
            // Each use of the shared seed is XORed with its own constant, so this DES key differs
            // from the other keys built from the seed.
            long key = seed ^ 0x3d9732973919L;
            Cipher cipher_d = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] keyData = new byte[8];
            // Splits the long into eight bytes, most significant first: shifting left by `i*8` and
            // then unsigned right by 56 keeps byte `i`, so 0x0102030405060708 becomes
            // {1,2,3,4,5,6,7,8}.
            keyData[0] = (byte)(key >>> 56);
            for (int i = 1; i < keyData.length; i++) {
                keyData[i] = (byte)(key << i * 8 >>> 56);
            }
            // Mode 2 is `Cipher.DECRYPT_MODE`, and the IV is eight zero bytes.
            cipher_d.init(2, skf.generateSecret(new DESKeySpec(keyData)), new IvParameterSpec(new byte[8]));
            // ISO-8859-1 maps each char 0–255 to exactly one byte, so the ciphertext held in a
            // String comes back byte for byte.
            timeZoneId = decodeUtf8(cipher_d.doFinal(""
                    .getBytes("ISO-8859-1"))).intern();
        } catch (Throwable t) {
            // `sneakyThrow` itself throws; the `throw` keyword only convinces the compiler that
            // the final field is never left unassigned.
            throw sneakyThrow(t);
        }
    }

    public static Date createDate(int year, char keyHigh, char keyMiddle, int month, int day, int keyLow) {
        // the combined key is computed but not used
        long key = ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ seed;
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        return createDateIn(year, month, day, Calendar.getInstance(timeZone, Locale.US));
    }

    public static Date createDateIn(int year, int month, int day, Calendar cal) {
        // `Calendar.getInstance` starts at the current time, and clearing drops those hour, minute
        // and millisecond fields, so the result is midnight of the day in the calendar's zone.
        cal.clear();
        // The month is zero-based as in `Calendar`, so 0 means January.
        cal.set(year, month, day);
        return cal.getTime();
    }

    // Decodes the modified UTF-8 produced by the encryptor; truncated three-byte sequences are skipped.
    private static String decodeUtf8(byte[] bytes) {
        int i = 0;
        char[] chars = new char[bytes.length];
        for (int i2 = 0; i2 < chars.length; i2++) {
            int b = bytes[i2] & 255;
            if (b < 192) {
                chars[i++] = (char) b;
            } else if (b < 224) {
                // Two-byte form, worked: 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
                char c2 = (char) (((char) (b & 31)) << 6);
                chars[i++] = (char) (c2 | ((char) (bytes[i2 + 1] & 63)));
                i2++;
            } else if (i2 < chars.length - 2) {
                char c3 = (char) (((char) (b & 15)) << '\f');
                char c4 = (char) (c3 | ((char) (bytes[i2 + 1] & 63) << 6));
                char c5 = (char) (c4 | ((char) (bytes[i2 + 2] & 63)));
                i2 += 2;
                chars[i++] = c5;
            }
        }
        return new String(chars, 0, i);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
