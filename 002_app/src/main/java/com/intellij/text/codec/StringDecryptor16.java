/*
 * Returns message strings picked by index, decrypting each one on first use and caching it. Class
 * loading derives a DES key from the `HashKey` seed, splits two embedded ciphertext blobs into
 * chunks and decrypts each chunk into the `strings` table. `lookupMessage` combines the caller's
 * key with the seed and a per-case constant. `decryptString` then turns the id and that long into
 * a table slot and decrypts the slot's entry a second time, using a DES key built from the same
 * long. Changing the caller's key changes both the slot chosen and the key used.
 */
package com.intellij.text.codec;

import com.intellij.ide.cipher.HashKey;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecryptor16 {
    private static final long seed = HashKey.intern(7125683871384998312L, -2488274178776519178L, null).derive(179265456667966L);
    private static final String[] strings;
    private static final String[] cache;
    /**
     * Maps a thread ID to that thread's `Cipher`, `SecretKeyFactory` and IV, so a thread reuses
     * its own `Cipher` across calls instead of creating one each time.
     */
    private static final Map buffersByThread = new HashMap(13);

    static {
        try {
            long key = seed ^ 0x975b4b6f04fL;
            Cipher cipher_d = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] keyData = new byte[8];
            keyData[0] = (byte)(key >>> 56);
            for (int i = 1; i < keyData.length; i++) {
                keyData[i] = (byte)(key << i * 8 >>> 56);
            }
            cipher_d.init(2, skf.generateSecret(new DESKeySpec(keyData)), new IvParameterSpec(new byte[8]));
            // Ten slots hold every chunk from both blobs, and `cache` has the same length, so any
            // slot index computed in `decryptString` must fall in 0..9.
            String[] stringsArr = new String[10];
            int count = 0;
            // chunks after the first are prefixed by a char giving their length
            String encoded = "";
            int length = encoded.length();
            // The first chunk has a fixed length of 16 chars; each later chunk's length is the
            // char just before it.
            char c = 16;
            int pos = -1;
            while (true) {
                // `pos` starts at -1, so the first chunk is `substring(0, 16)`. Then `pos` becomes
                // 16, `charAt(16)` gives the next length, and this increment skips that length
                // char. A length of 24 read there selects chars 17..40.
                pos++;
                // The output is not the final text; `decryptString` decrypts each entry again with
                // a key of its own.
                String decoded = decodeUtf8(cipher_d.doFinal(encoded.substring(pos, pos + c).getBytes("ISO-8859-1"))).intern();
                stringsArr[count++] = decoded;
                pos += c;
                if (pos >= length) {
                    break;
                }
                c = encoded.charAt(pos);
            }
            // The second blob is parsed the same way, and `count` carries on so its chunks follow
            // the first blob's in the table.
            String encoded2 = "";
            int length3 = encoded2.length();
            char c2 = 16;
            int pos2 = -1;
            while (true) {
                pos2++;
                String decoded2 = decodeUtf8(cipher_d.doFinal(encoded2.substring(pos2, pos2 + c2).getBytes("ISO-8859-1"))).intern();
                stringsArr[count++] = decoded2;
                pos2 += c2;
                if (pos2 >= length3) {
                    break;
                }
                c2 = encoded2.charAt(pos2);
            }
            strings = stringsArr;
            // A null entry in `cache` means that slot has not been decrypted yet.
            cache = new String[10];
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String lookupMessage(long key, int idx) {
        long seed2 = seed ^ key;
        try {
            // Indexes 1 and 4–11 have entries; any other value, such as 0 or 2, falls to the
            // default case.
            switch (idx) {
                case 1:
                    return decryptString(11296, seed2 ^ 0x403b507cdc2f191eL);
                case 4:
                    return decryptString(24252, seed2 ^ 0x398f46aad3daeb83L);
                case 5:
                    return decryptString(29641, seed2 ^ 0x3e90c66b5fc6c6f5L);
                case 6:
                    return decryptString(18481, seed2 ^ 0x5cb1dac6dae2fd0cL);
                case 7:
                    return decryptString(9156, seed2 ^ 0x16d67aae160d96feL);
                case 8:
                    return decryptString(7148, seed2 ^ 0x7d23b9ffca44aed7L);
                case 9:
                    return decryptString(31736, seed2 ^ 0x2ff24c791474cec0L);
                case 10:
                    return decryptString(748, seed2 ^ 0x4ebe3486ee28b7d5L);
                case 11:
                    return decryptString(11597, seed2 ^ 0x77d73dd17811987bL);
                default:
                    // The exception message is itself a decrypted entry, followed by the rejected
                    // index.
                    throw new IllegalArgumentException(decryptString(31280, seed2 ^ 0xda05d43d7fdcf07L) + idx);
            }
        } catch (IllegalArgumentException e) {
            // `unwrap` returns its argument unchanged, so the original exception is rethrown.
            throw unwrap(e);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exc) {
        return exc;
    }

    // Decodes the modified UTF-8 produced by the encryptor; truncated three-byte sequences are skipped.
    private static String decodeUtf8(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int i = 0;
        for (int i2 = 0; i2 < chars.length; i2++) {
            int b = bytes[i2] & 255;
            if (b < 192) {
                chars[i++] = (char) b;
            } else if (b < 224) {
                char c2 = (char) (((char) (b & 31)) << 6);
                chars[i++] = (char) (c2 | ((char) (bytes[i2 + 1] & 63)));
                i2++;
            } else if (i2 < chars.length - 2) {
                char c3 = (char) (((char) (b & 15)) << '\f');
                char c4 = (char) (c3 | ((char) (bytes[i2 + 1] & 63) << 6));
                chars[i++] = (char) (c4 | ((char) (bytes[i2 + 2] & 63)));
                i2 += 2;
            }
        }
        return new String(chars, 0, i);
    }

    private static String decryptString(int id, long key) {
        Cipher cipher_d;
        try {
            // The slot comes from XORing 28033, the id and the key's low 15 bits. For example, id
            // 5 with low bits 28033 gives 28033 ^ 5 ^ 28033 = 5.
            int i = (28033 ^ id) ^ ((int) (key & 32767));
            if (cache[i] == null) {
                Object[] cryptoObjects = (Object[]) buffersByThread.get(Long.valueOf(Thread.currentThread().getId()));
                if (cryptoObjects == null) {
                    try {
                        cryptoObjects = new Object[3];
                        cryptoObjects[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cryptoObjects[1] = SecretKeyFactory.getInstance("DES");
                        cryptoObjects[2] = new IvParameterSpec(new byte[8]);
                        buffersByThread.put(Long.valueOf(Thread.currentThread().getId()), cryptoObjects);
                    } catch (Exception e) {
                        // Checked failures from the provider lookups are wrapped unchecked, with
                        // an empty message.
                        throw new RuntimeException("", e);
                    }
                }
                cipher_d = (Cipher) cryptoObjects[0];
                byte[] keyData = new byte[8];
                // This uses the same most-significant-first byte split as the static block, but
                // applied to the per-call key.
                keyData[0] = (byte) (key >>> 56);
                for (int i2 = 1; i2 < keyData.length; i2++) {
                    keyData[i2] = (byte) (key << i2 * 8 >>> 56);
                }
                cipher_d.init(2, ((SecretKeyFactory) cryptoObjects[1]).generateSecret(new DESKeySpec(keyData)), (IvParameterSpec) cryptoObjects[2]);
                // Only the decrypted text is cached, so a second call for the same slot skips the
                // cipher entirely.
                cache[i] = decodeUtf8(cipher_d.doFinal(strings[i].getBytes("ISO-8859-1")));
            }
            return cache[i];
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
