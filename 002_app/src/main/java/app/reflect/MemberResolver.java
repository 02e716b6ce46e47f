package app.reflect;

public class MemberResolver {
    private static final Object[] cache;
    private static final String[] decodedStrings;

    // Decodes the obfuscated string at the index carried in the key and caches the result.
    private static int decodeEntry(long encryptedValue, long typeParam) {
        // typeParam is applied to both the low bits and the bits from 48 up, so the index in the
        // top bits depends on it too.
        long decodedEntry = encryptedValue ^ (typeParam << 48 | typeParam);
        // The top 18 bits are the index; it must be below both arrays' lengths or the lookup
        // throws.
        int key = (int) (decodedEntry >>> 46);

        // A value already stored here is reused, so each entry is decoded only once.
        if (decodedStrings[key] != null) {
            return key;
        }

        Object cacheValue = cache[key];
        if (!(cacheValue instanceof String)) {
            return key;
        }

        // This is a 6-bit selector; 63 has no case and falls to the default.
        long typeMask = (decodedEntry >>> 42) & 0x3FL;
        int base = switch ((int) typeMask) {
            case 0 -> 57;
            case 1 -> 61;
            case 2 -> 0;
            case 3 -> 13;
            case 4 -> 35;
            case 5 -> 58;
            case 6 -> 24;
            case 7 -> 25;
            case 8 -> 54;
            case 9 -> 21;
            case 10 -> 53;
            case 11 -> 41;
            case 12 -> 49;
            case 13 -> 14;
            case 14 -> 32;
            case 15 -> 5;
            case 16 -> 19;
            case 17 -> 45;
            case 18 -> 27;
            case 19 -> 36;
            case 20 -> 12;
            case 21 -> 11;
            case 22 -> 56;
            case 23 -> 18;
            case 24 -> 6;
            case 25 -> 2;
            case 26 -> 10;
            case 27 -> 39;
            case 28 -> 47;
            case 29 -> 50;
            case 30 -> 40;
            case 31 -> 15;
            case 32 -> 16;
            case 33 -> 37;
            case 34 -> 52;
            case 35 -> 20;
            case 36 -> 8;
            case 37 -> 46;
            case 38 -> 44;
            case 39 -> 3;
            case 40 -> 28;
            case 41 -> 48;
            case 42 -> 34;
            case 43 -> 4;
            case 44 -> 23;
            case 45 -> 26;
            case 46 -> 42;
            case 47 -> 59;
            case 48 -> 22;
            case 49 -> 7;
            case 50 -> 9;
            case 51 -> 17;
            case 52 -> 30;
            case 53 -> 29;
            case 54 -> 38;
            case 55 -> 31;
            case 56 -> 62;
            case 57 -> 63;
            case 58 -> 43;
            case 59 -> 60;
            case 60 -> 33;
            case 61 -> 51;
            case 62 -> 1;
            default -> 55;
        };

        int[] keys = new int[6];
        for (int i = 0; i < 6; i++) {
            // Takes six 7-bit fields from bits 41 down to 0, highest first.
            int rawKey = (int) ((decodedEntry >>> (7 * (5 - i))) & 0x7FL);
            int adjustedKey = rawKey - base;

            // Wraps into 0..127: raw 10 with base 57 gives 10 + 128 - 57 = 81.
            if (adjustedKey < 0) {
                adjustedKey = rawKey + 128 - base;
            }

            keys[i] = adjustedKey;
        }

        char[] chars = ((String) cacheValue).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key2 = keys[i % keys.length];
            // A zero field ends the pass, leaving the remaining chars unchanged.
            if (key2 == 0) {
                break;
            }
            chars[i] ^= key2;
        }

        decodedStrings[key] = new String(chars);
        return key;
    }
}
