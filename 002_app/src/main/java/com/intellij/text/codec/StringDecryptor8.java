/*
 * Holds a table of nine doubly encrypted messages and returns them in plaintext by index, caching
 * each after first use. During class loading it builds a DES key from the `HashKey` seed and a
 * constant. It reads two embedded blobs as chunks, the first 32 chars long and each later one
 * prefixed by its length, and stores each chunk's first decryption in `strings`. `lookupMessage`
 * takes the index first and the key second. It XORs that key with the seed and a per-case
 * constant. `decryptString` then derives both the slot and a second DES key from the resulting
 * long.
 */
package com.intellij.text.codec;

import com.intellij.ide.cipher.HashKey;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecryptor8 {
    private static final long seed = HashKey.intern(8201568810806945737L, 473589463885744749L, null).derive(275317615489895L);
    private static final String[] strings;
    private static final String[] cache;
    /**
     * Keyed by thread ID; the value holds that thread's `Cipher`, `SecretKeyFactory` and zero IV
     * in slots 0, 1 and 2.
     */
    private static final Map buffersByThread = new HashMap(13);

    static {
        try {
            // The constant is specific to this class, so the load-time key differs from keys
            // derived elsewhere from the same seed.
            long key = seed ^ 0x561b391f76e0L;
            Cipher cipher_d = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            byte[] keyData = new byte[8];
            keyData[0] = (byte)(key >>> 56);
            for (int i = 1; i < keyData.length; i++) {
                keyData[i] = (byte)(key << i * 8 >>> 56);
            }
            cipher_d.init(2, skf.generateSecret(new DESKeySpec(keyData)), new IvParameterSpec(new byte[8]));
            // Nine entries cover both blobs together, and `cache` is given the same length so the
            // two arrays index alike.
            String[] stringsArr = new String[9];
            int count = 0;
            // chunks after the first are prefixed by a char giving their length
            String encoded = "";
            int length = encoded.length();
            // Only the first chunk uses this fixed length of 32; after it, the char at `pos`
            // supplies the next length.
            char c = 32;
            int pos = -1;
            while (true) {
                // Starting from -1, the increment puts the first chunk at `substring(0, 32)`. For
                // later chunks it steps past the length char just read, so length 40 read at index
                // 32 selects chars 33..72.
                pos++;
                String decoded = decodeUtf8(cipher_d.doFinal(encoded.substring(pos, pos + c).getBytes("ISO-8859-1"))).intern();
                stringsArr[count++] = decoded;
                pos += c;
                // Parsing stops once `pos` reaches the end of the blob, so the last chunk must end
                // exactly at its length.
                if (pos >= length) {
                    break;
                }
                c = encoded.charAt(pos);
            }
            String encoded2 = "";
            int length2 = encoded2.length();
            char c2 = 32;
            int pos2 = -1;
            while (true) {
                pos2++;
                // Chunks of the second blob continue filling `stringsArr` from where the first
                // blob left off.
                String decoded2 = decodeUtf8(cipher_d.doFinal(encoded2.substring(pos2, pos2 + c2).getBytes("ISO-8859-1"))).intern();
                stringsArr[count++] = decoded2;
                pos2 += c2;
                if (pos2 >= length2) {
                    break;
                }
                c2 = encoded2.charAt(pos2);
            }
            strings = stringsArr;
            cache = new String[9];
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String lookupMessage(int idx, long key) {
        long seed2 = seed ^ key;
        try {
            // Cases 0–7 have entries; any other index, including 8 or a negative value, reaches
            // the default case.
            switch (idx) {
                case 0:
                    return decryptString(6552, seed2 ^ 0xb5ba22d170a31baL);
                case 1:
                    return decryptString(5256, seed2 ^ 0x1741f16cd63ca9L);
                case 2:
                    return decryptString(20100, seed2 ^ 0x3b48111ca39666a2L);
                case 3:
                    return decryptString(13810, seed2 ^ 0x387a4f7fd4f39dd1L);
                case 4:
                    return decryptString(6131, seed2 ^ 0x3a31ee93c041bfd4L);
                case 5:
                    return decryptString(14979, seed2 ^ 0x5d7a487567b192a3L);
                case 6:
                    return decryptString(1273, seed2 ^ 0x673a8c133049acddL);
                case 7:
                    return decryptString(26485, seed2 ^ 0x15a5aa4a14264f50L);
                default:
                    // The message is a decrypted entry with the index appended.
                    throw new IllegalArgumentException(decryptString(7576, seed2 ^ 0x79c95fdbdb0235b2L) + idx);
            }
        } catch (IllegalArgumentException e) {
            // `unwrap` hands back the same exception object.
            throw unwrap(e);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exc) {
        return exc;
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

    private static String decryptString(int id, long key) {
        Cipher cipher_d;
        try {
            // The slot is 27237 XOR id XOR the key's low 15 bits. For example, id 3 with low bits
            // 27237 yields slot 3.
            int i = (27237 ^ id) ^ ((int) (key & 32767));
            // Entries are decrypted only on the first request for their slot; later calls return
            // the cached String.
            if (cache[i] == null) {
                Object[] cryptoObjects = (Object[]) buffersByThread.get(Long.valueOf(Thread.currentThread().getId()));
                if (cryptoObjects == null) {
                    try {
                        cryptoObjects = new Object[3];
                        cryptoObjects[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        cryptoObjects[1] = SecretKeyFactory.getInstance("DES");
                        cryptoObjects[2] = new IvParameterSpec(new byte[8]);
                        // Created once per thread and kept for later calls from the same thread.
                        buffersByThread.put(Long.valueOf(Thread.currentThread().getId()), cryptoObjects);
                    } catch (Exception e) {
                        throw new RuntimeException("", e);
                    }
                }
                cipher_d = (Cipher) cryptoObjects[0];
                byte[] keyData = new byte[8];
                // Byte `i2` of the DES key is the `i2`-th byte of the long counted from the top,
                // as in the static block.
                keyData[0] = (byte) (key >>> 56);
                for (int i2 = 1; i2 < keyData.length; i2++) {
                    keyData[i2] = (byte) (key << i2 * 8 >>> 56);
                }
                // Mode 2 decrypts; the key comes from the per-call long, not the load-time key.
                cipher_d.init(2, ((SecretKeyFactory) cryptoObjects[1]).generateSecret(new DESKeySpec(keyData)), (IvParameterSpec) cryptoObjects[2]);
                // The load-time output is turned back into bytes with ISO-8859-1 and decrypted a
                // second time.
                cache[i] = decodeUtf8(cipher_d.doFinal(strings[i].getBytes("ISO-8859-1")));
            }
            return cache[i];
        } catch (Throwable t) {
            // Errors such as a bad padding or an out-of-range slot leave through `sneakyThrow`
            // unchanged and undeclared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
