/*
 * Walks a JSON byte array with a Jackson parser in recursive descent. It reports scalar values and
 * the start and end of objects and arrays to a JsonHandler, whose Boolean answers decide whether a
 * container is entered or skipped and whether the walk goes on. One JsonParser is handed down the
 * reader calls, and a reader that completes a value moves the parser to the token after it, which
 * the field and element loops depend on. Reader-to-reader calls pass a long made by XORing the
 * caller's seed with a constant, and that long becomes the callee's seed. A false answer raises
 * StopParsing, which parse absorbs before returning the handler, while callStatic, readStringField
 * and createAndCall separately pack or unpack such keys and invoke members on holder objects.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Walks a JSON document token by token and reports it to a {@link JsonHandler}.
 * Every member is reached through {@link MemberLookup}, which resolves it by a key and invokes it reflectively.
 */
final class JsonTokenReader {

    /**
     * Splits a seed-derived long into the (char, byte[], KeyProvider, char, String, int) argument
     * shape that readStringField declares, with a null String, and invokes the member resolved for
     * the seed with no target.
     */
    public static Object callStatic(long seed, byte[] tableBytes, KeyProvider keys) throws Throwable {
        long keyed = seed ^ 0x65dfdd4d6db7L;
        // The casts and shifts are the inverse of readStringField's key assembly: for keyed =
        // 0x0001000200000003 the chars are 1 and 2 and the int is 3, and reassembling them gives
        // 0x0001000200000003 again.
        return call(MemberLookup.arguments((char) (keyed >>> 48), tableBytes, keys,
                        (char) (keyed << 16 >>> 48), null, (int) (keyed << 32 >>> 32)),
                MemberLookup.method(2485214494893501561L, seed), null);
    }

    public static Object readStringField(char c1, byte[] tableBytes, KeyProvider keys, char c2, String instance, int seed) throws Throwable {
        // Rebuilds one 64-bit key: c1 fills bits 48 to 63, c2 bits 32 to 47 and seed bits 0 to 31;
        // the shift pair on seed clears sign extension, so seed = -1 contributes 0xFFFFFFFF
        // instead of setting every upper bit.
        long key = (long) c1 << 48 | (long) c2 << 48 >>> 16 | (long) seed << 32 >>> 32;
        // The invoked member receives the table bytes, a derived key and a new StringHolder built
        // from the instance; its result must be a StringHolder or the cast throws
        // ClassCastException.
        StringHolder holder = (StringHolder) call(
                MemberLookup.arguments(tableBytes, key ^ 0x7346630ddef3L, new StringHolder(instance, key ^ 0x1a11818ce332L, keys)),
                MemberLookup.method(5622412511157584741L, key), null);
        // The value returned is a field of that holder, read reflectively after the call and cast
        // to String, so whatever the call stored there is what comes back.
        return (String) MemberLookup.field(5622375374736523038L, key).get(holder);
    }

    /**
     * Builds a KeyProviderGroup from the extra providers and the main provider, hands it with the
     * table bytes to one member, then invokes a second member on the object that call returned and
     * yields its result.
     */
    public static Object createAndCall(char c1, char c2, byte[] tableBytes, KeyProvider keys, int seed, KeyProvider... extra) throws Throwable {
        long key = (long) c1 << 48 | (long) c2 << 48 >>> 16 | (long) seed << 32 >>> 32;
        // All three keys come from the same reassembled key XORed with different constants:
        // ctorKey goes into the new group, createKey to the first call and callKey to the second.
        long ctorKey = key ^ 0x1804dab1bd43L;
        long createKey = key ^ 0x746e50559072L;
        long callKey = key ^ 0x484621e73906L;
        KeyProviderGroup holder = (KeyProviderGroup) call(
                MemberLookup.arguments(tableBytes, createKey, new KeyProviderGroup(ctorKey, extra, keys)),
                MemberLookup.method(38233643966713316L, key), null);
        // This call targets the object produced by the first call, so the two must run in this
        // order.
        return call(MemberLookup.arguments(callKey), MemberLookup.method(37813021362029738L, key), holder);
    }

    /**
     * Parses tableBytes as JSON and returns the same handler it was given, both when the walk
     * finishes and when StopParsing ends it; other failures propagate to the caller.
     */
    public static JsonHandler parse(byte[] tableBytes, long seed, JsonHandler handler) throws Throwable {
        // key becomes the seed of the top-level value reader, while the lookup for that call uses
        // parse's own seed.
        long key = seed ^ 0x74185f33aa3eL;
        // When flags() returns a non-null array, no token is read and the parser is only created
        // and closed.
        String[] flags = FlowState.flags();
        try {
            JsonParser parser = new JsonFactory().createParser(tableBytes);
            if (flags == null) {
                try {
                    // The first nextToken moves onto the root value; empty input yields null, so
                    // nothing is reported and the untouched handler is returned. The (long, null,
                    // parser, handler) list has readValue's shape, the root having no field name.
                    if (parser.nextToken() != null) {
                        call(MemberLookup.arguments(key, null, parser, handler),
                                MemberLookup.method(-8001636319442698563L, seed), null);
                    }
                } catch (Throwable e) {
                    // On any failure from the walk, StopParsing included, the parser is closed
                    // here when seed is positive, and a failure of close is attached as suppressed
                    // so the original error is the one rethrown.
                    if (seed > 0L && parser != null) {
                        try {
                            parser.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    // StopParsing rethrown here lands in the outer catch and is absorbed; anything
                    // else leaves parse.
                    throw e;
                }
            }
            // Normal completion closes the parser here; this point is skipped when the walk threw.
            if (flags != null || parser != null) {
                parser.close();
            }
        } catch (StopParsing ignored) {
        }

        // Returning the handler lets callers read what it collected in the same expression.
        return handler;
    }

    /**
     * Builds a message from a decoded string followed by the token's name and passes it to a
     * member taking one String, the shape of throwParseError; the readers' errorKey values arrive
     * here as seed.
     */
    private static void reportUnexpectedToken(JsonToken token, long seed) throws IOException {
        try {
            String tokenName = token.name();
            // decodeString is indexed by the low 32 bits of seed, so which text is chosen depends
            // on the caller's seed.
            call(MemberLookup.arguments(decodeString(-1929088260 - 22496, -1929088260 - 14515, (int) seed) + tokenName),
                    MemberLookup.method(-2305271239137981248L, seed), null);
        } catch (Throwable e) {
            // rethrow lets the callee's exception leave a method that declares only IOException,
            // without wrapping it.
            throw rethrow(e);
        }
    }

    /**
     * Raises JsonParseError carrying the given message; it does not return normally.
     */
    private static void throwParseError(String message) throws IOException {
        throw new JsonParseError(message);
    }

    /**
     * Dispatches on the current token: scalars go straight to the handler, START_OBJECT and
     * START_ARRAY to the container readers, anything else to an error message. key is the field
     * name for object members and null for the root and for array elements.
     */
    private static void readValue(long seed, String key, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long nameKey = seed ^ 0x62c80ba0dac2L;
            long objectKey = seed ^ 0x456cc6abc8b0L;
            long arrayKey = seed ^ 0x7c2e34907c9aL;
            String[] flags = FlowState.flags();
            JsonToken token = parser.currentToken();
            // Scalars cover strings, numbers, booleans and null; the handler gets nameKey, the
            // field name and the token's text, and answers with a Boolean.
            if (flags == null && token.isScalarValue()) {
                boolean accepted = (Boolean) call(MemberLookup.arguments(nameKey, key, parser.getText()),
                        MemberLookup.method(-974313148997603704L, seed), handler);
                // A false answer ends the whole walk: StopParsing passes through each reader's
                // catch and rethrow up to parse.
                if (!accepted) {
                    throw new StopParsing();
                }
                // Moving past the scalar keeps the contract that a finished value leaves the
                // parser on the next token, which readFields and readArray need in order to make
                // progress.
                parser.nextToken();
                return;
            }

            // With a non-negative seed and no flags, an object goes to the (long, String, parser,
            // handler) member, readObject's shape, and an array to the (String, long, parser,
            // handler) member, readArray's shape.
            if (seed >= 0L && flags == null) {
                if (token == JsonToken.START_OBJECT) {
                    call(MemberLookup.arguments(objectKey, key, parser, handler),
                            MemberLookup.method(-974383502603019213L, seed), null);
                    return;
                }
                if (seed <= 0L) {
                    return;
                }
                if (token == JsonToken.START_ARRAY) {
                    // arrayKey is seed ^ 0x7c2e34907c9a and readArray derives valueKey with the
                    // same constant, so a seed s sent this way comes back as s for each element:
                    // (s ^ C) ^ C = s.
                    call(MemberLookup.arguments(key, arrayKey, parser, handler),
                            MemberLookup.method(-974204309193109538L, seed), null);
                    return;
                }
            } else if (token == JsonToken.START_OBJECT) {
                call(MemberLookup.arguments(key, arrayKey, parser, handler),
                        MemberLookup.method(-974204309193109538L, seed), null);
                if (flags == null) {
                    return;
                }
            }

            // Reached for tokens that none of the branches above took, such as a stray END_OBJECT;
            // the message is a decoded string followed by the token's name, passed to a one-String
            // member.
            String tokenName = token.name();
            call(MemberLookup.arguments(decodeString(1718327700 - (char) -28622, 1718327700 - 20018, (int) seed) + tokenName),
                    MemberLookup.method(-973574942682603841L, seed), null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Asks the handler whether to enter the object, walks its fields or skips them, checks that
     * the parser sits on END_OBJECT, asks the handler again at the end and moves past it.
     */
    private static void readObject(long seed, String key, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long fieldKey = seed ^ 0x6d386256ee96L;
            long startKey = seed ^ 0x4a547b52599L;
            long endKey = seed ^ 0x52e5f1199758L;
            long errorKey = seed ^ 0x67d62dc4dacfL;
            String[] flags = FlowState.flags();

            JsonToken token = parser.currentToken();
            // This reader needs the parser on START_OBJECT; otherwise the token goes to the
            // (JsonToken, long) member, reportUnexpectedToken's shape.
            if (flags != null || token != JsonToken.START_OBJECT) {
                call(MemberLookup.arguments(token, errorKey), MemberLookup.method(4236895182494269973L, seed), null);
                return;
            }

            // The handler gets fieldKey and the object's field name; true means walk the members,
            // false means skip them.
            boolean callEnd = (Boolean) call(MemberLookup.arguments(fieldKey, key),
                    MemberLookup.method(4237085133660215315L, seed), handler);
            if (callEnd) {
                // Stepping off START_OBJECT puts the parser on the first FIELD_NAME or, for {},
                // straight on END_OBJECT, where the (long, parser, handler) member, readFields'
                // shape, returns at once.
                parser.nextToken();
                call(MemberLookup.arguments(startKey, parser, handler),
                        MemberLookup.method(4237315948734431581L, seed), null);
            } else {
                // Jackson's skipChildren moves from START_OBJECT to the matching END_OBJECT, so
                // both branches reach the same token and share the end check below.
                parser.skipChildren();
            }

            token = parser.currentToken();
            if (seed < 0L) {
                return;
            }
            // A field walk that stopped on something other than END_OBJECT, for example an
            // END_ARRAY accepted by readFields, is reported here.
            if (token != JsonToken.END_OBJECT) {
                call(MemberLookup.arguments(token, errorKey), MemberLookup.method(4236895182494269973L, seed), null);
                return;
            }

            // The end callback gets endKey and the same field name; its Boolean decides whether
            // the walk continues.
            boolean shouldStop = (Boolean) call(MemberLookup.arguments(endKey, key),
                    MemberLookup.method(4237223906672039983L, seed), handler);
            if (!shouldStop) {
                throw new StopParsing();
            }
            // Consuming END_OBJECT leaves the parser on the token after the object, as the
            // enclosing loop expects.
            parser.nextToken();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Follows readObject's sequence for arrays: start check, handler decision, element loop or
     * skip, end check, end callback, then a step past END_ARRAY.
     */
    private static void readArray(String key, long seed, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long elementKey = seed ^ 0x9151b11cbebL;
            long valueKey = seed ^ 0x7c2e34907c9aL;
            long handlerKey = seed ^ 0x558d53b8bc24L;
            // handlerKey is cut into 16, 16 and 32 bit pieces for the end callback: for handlerKey
            // = 0x00AB00CD00000010, c1 = 0xAB, c2 = 0xCD and offset = 0x10.
            int c1 = (int) (handlerKey >>> 48);
            int c2 = (int) (handlerKey << 16 >>> 48);
            int offset = (int) (handlerKey << 32 >>> 32);
            long errorKey = seed ^ 0x5e94dfff6ee5L;
            String[] flags = FlowState.flags();

            JsonToken token = parser.currentToken();
            if (flags != null || token != JsonToken.START_ARRAY) {
                call(MemberLookup.arguments(token, errorKey), MemberLookup.method(-8149755030558656961L, seed), null);
                return;
            }

            // The start callback gets the array's field name and elementKey; true walks the
            // elements.
            boolean handle = (Boolean) call(MemberLookup.arguments(key, elementKey),
                    MemberLookup.method(-8149607084531978324L, seed), handler);
            if (handle) {
                parser.nextToken();

                // Each pass hands the current element to the (long, null, parser, handler) member,
                // readValue's shape, with no field name; the loop ends only if that reader moves
                // past every element, and for [] the body never runs.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    call(MemberLookup.arguments(valueKey, null, parser, handler),
                            MemberLookup.method(-8149818445279752363L, seed), null);
                }
            } else {
                // skipChildren jumps to the matching END_ARRAY without reporting any element.
                parser.skipChildren();
            }

            token = parser.currentToken();
            if (seed < 0L) {
                return;
            }
            if (token != JsonToken.END_ARRAY) {
                call(MemberLookup.arguments(token, errorKey), MemberLookup.method(-8149755030558656961L, seed), null);
                return;
            }

            // The end callback receives the two chars, the field name and offset in that order,
            // and returns whether to continue.
            boolean stop = (Boolean) call(MemberLookup.arguments((char) c1, (char) c2, key, offset),
                    MemberLookup.method(-8149672840722284517L, seed), handler);
            if (!stop) {
                throw new StopParsing();
            }
            parser.nextToken();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Walks the members of an object whose START_OBJECT is already consumed, handing each value to
     * the value reader with its field name, and returns on the closing token so the object reader
     * can check it.
     */
    private static void readFields(long seed, JsonParser parser, JsonHandler handler) throws IOException {
        try {
            long fieldKey = seed ^ 0x41c9811eed29L;
            long errorKey = seed ^ 0x63736a71ff56L;
            String[] flags = FlowState.flags();

            // With flags null the loop repeats until a closing token; otherwise the body runs
            // once.
            do {
                JsonToken token = parser.currentToken();
                if (token == JsonToken.FIELD_NAME) {
                    // The name is read while the parser is still on FIELD_NAME; the next step
                    // moves onto the value, where the value reader expects to start.
                    String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    call(MemberLookup.arguments(fieldKey, fieldName, parser, handler),
                            MemberLookup.method(2257775290226974438L, seed), null);
                    if (seed >= 0L && flags != null) {
                        return;
                    }
                } else {
                    // END_OBJECT is not consumed here; readObject checks and consumes it.
                    if (token == JsonToken.END_OBJECT && flags == null) {
                        return;
                    }
                    // With a positive seed END_ARRAY also ends the loop and is left for the
                    // caller's end check.
                    if (seed > 0L && flags == null && token == JsonToken.END_ARRAY) {
                        return;
                    }
                    // Any other token goes to the (JsonToken, long) error member.
                    call(MemberLookup.arguments(token, errorKey), MemberLookup.method(2257848352384722828L, seed), null);
                }
            } while (flags == null);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Invokes a resolved member, evaluating the arguments before the member lookup, and unwraps its own exceptions.
     */
    private static Object call(Object[] arguments, Method method, Object target) throws Throwable {
        // A null target suits static members; the argument array is spread over the member's
        // parameters.
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means StopParsing and parse errors from a reflectively invoked reader
            // arrive as themselves, which parse's StopParsing catch depends on.
            throw e.getTargetException();
        }
    }

    /**
     * Always throws: the cast to T is erased, so a checked Throwable passes through a method that
     * declares only IOException, and the RuntimeException return type lets callers write throw
     * rethrow(e) so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the chunks after the static block's XOR pass; decodeString applies a second pass on
     * top.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with one entry per chunk, filled by decodeString the first time a slot is asked for.
     */
    private static final String[] decodedStrings;

    static {
        // Holds two chunks; a third would throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The first chunk length is fixed at 17; each later length is the char that follows the
        // previous chunk.
        char chunkLength = '\u0011';
        int position = -1;
        while (true) {
            // Starting at -1 makes the first chunk begin at 0, and later this increment steps over
            // the length char: with lengths 17 then n, the first chunk spans 0 to 16, the length
            // sits at 17 and the next chunk starts at 18.
            position++;
            char[] segment = blob.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each is
                // XORed with 1 before use.
                switch (j % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                // Each char is changed in place; as a do-while the loop assumes a chunk of at
                // least one char.
                segment[j] = (char) (segment[j] ^ (1 ^ mask));
                j++;
            } while (j < segment.length);

            // Interning lets equal texts share one instance.
            strings[count++] = new String(segment).intern();
            position += chunkLength;
            // Stops once position reaches the end of the blob, that is, when no length char
            // follows the last chunk.
            if (position >= blobLength) {
                break;
            }
            // Reading the length at position is why the increment at the top of the loop is needed
            // to skip it.
            chunkLength = blob.charAt(position);
        }
        encodedStrings = strings;
        // Starts with no entries; decodeString fills them on demand.
        decodedStrings = new String[2];
    }

    /**
     * Returns the text for a slot, computing it once and caching it; primaryKey selects the slot,
     * secondaryKey seeds two running keys, and index, the caller's seed, is mixed into both.
     */
    private static String decodeString(int primaryKey, int secondaryKey, int index) {
        // Only the low 16 bits are kept; with two entries the result has to be 0 or 1 or the array
        // access throws.
        int slot = (primaryKey ^ index ^ 0xfffff85b) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] segment = encodedStrings[slot].toCharArray();
            int base;
            // The low byte of the chunk's first char picks a base from a fixed 256-entry
            // permutation, and that base is subtracted from both running keys.
            switch (segment[0] & 0xff) {
                case 0: base = 204; break;
                case 1: base = 198; break;
                case 2: base = 124; break;
                case 3: base = 219; break;
                case 4: base = 101; break;
                case 5: base = 221; break;
                case 6: base = 121; break;
                case 7: base = 27; break;
                case 8: base = 237; break;
                case 9: base = 250; break;
                case 10: base = 182; break;
                case 11: base = 42; break;
                case 12: base = 126; break;
                case 13: base = 234; break;
                case 14: base = 92; break;
                case 15: base = 90; break;
                case 16: base = 194; break;
                case 17: base = 215; break;
                case 18: base = 49; break;
                case 19: base = 20; break;
                case 20: base = 228; break;
                case 21: base = 30; break;
                case 22: base = 137; break;
                case 23: base = 2; break;
                case 24: base = 188; break;
                case 25: base = 145; break;
                case 26: base = 209; break;
                case 27: base = 84; break;
                case 28: base = 109; break;
                case 29: base = 150; break;
                case 30: base = 32; break;
                case 31: base = 255; break;
                case 32: base = 206; break;
                case 33: base = 223; break;
                case 34: base = 175; break;
                case 35: base = 184; break;
                case 36: base = 212; break;
                case 37: base = 205; break;
                case 38: base = 161; break;
                case 39: base = 9; break;
                case 40: base = 70; break;
                case 41: base = 229; break;
                case 42: base = 155; break;
                case 43: base = 203; break;
                case 44: base = 10; break;
                case 45: base = 79; break;
                case 46: base = 211; break;
                case 47: base = 146; break;
                case 48: base = 0; break;
                case 49: base = 60; break;
                case 50: base = 193; break;
                case 51: base = 249; break;
                case 52: base = 253; break;
                case 53: base = 154; break;
                case 54: base = 120; break;
                case 55: base = 168; break;
                case 56: base = 201; break;
                case 57: base = 236; break;
                case 58: base = 104; break;
                case 59: base = 107; break;
                case 60: base = 189; break;
                case 61: base = 94; break;
                case 62: base = 14; break;
                case 63: base = 181; break;
                case 64: base = 191; break;
                case 65: base = 39; break;
                case 66: base = 131; break;
                case 67: base = 78; break;
                case 68: base = 163; break;
                case 69: base = 5; break;
                case 70: base = 167; break;
                case 71: base = 106; break;
                case 72: base = 72; break;
                case 73: base = 37; break;
                case 74: base = 199; break;
                case 75: base = 23; break;
                case 76: base = 113; break;
                case 77: base = 48; break;
                case 78: base = 187; break;
                case 79: base = 110; break;
                case 80: base = 243; break;
                case 81: base = 177; break;
                case 82: base = 129; break;
                case 83: base = 115; break;
                case 84: base = 132; break;
                case 85: base = 53; break;
                case 86: base = 196; break;
                case 87: base = 214; break;
                case 88: base = 19; break;
                case 89: base = 51; break;
                case 90: base = 41; break;
                case 91: base = 231; break;
                case 92: base = 125; break;
                case 93: base = 69; break;
                case 94: base = 91; break;
                case 95: base = 183; break;
                case 96: base = 147; break;
                case 97: base = 103; break;
                case 98: base = 76; break;
                case 99: base = 159; break;
                case 100: base = 56; break;
                case 101: base = 74; break;
                case 102: base = 252; break;
                case 103: base = 99; break;
                case 104: base = 164; break;
                case 105: base = 241; break;
                case 106: base = 244; break;
                case 107: base = 208; break;
                case 108: base = 93; break;
                case 109: base = 111; break;
                case 110: base = 235; break;
                case 111: base = 186; break;
                case 112: base = 54; break;
                case 113: base = 122; break;
                case 114: base = 116; break;
                case 115: base = 141; break;
                case 116: base = 130; break;
                case 117: base = 162; break;
                case 118: base = 254; break;
                case 119: base = 135; break;
                case 120: base = 202; break;
                case 121: base = 148; break;
                case 122: base = 166; break;
                case 123: base = 149; break;
                case 124: base = 119; break;
                case 125: base = 71; break;
                case 126: base = 61; break;
                case 127: base = 179; break;
                case 128: base = 89; break;
                case 129: base = 180; break;
                case 130: base = 73; break;
                case 131: base = 11; break;
                case 132: base = 238; break;
                case 133: base = 226; break;
                case 134: base = 174; break;
                case 135: base = 185; break;
                case 136: base = 151; break;
                case 137: base = 247; break;
                case 138: base = 105; break;
                case 139: base = 26; break;
                case 140: base = 172; break;
                case 141: base = 108; break;
                case 142: base = 200; break;
                case 143: base = 35; break;
                case 144: base = 128; break;
                case 145: base = 85; break;
                case 146: base = 217; break;
                case 147: base = 143; break;
                case 148: base = 21; break;
                case 149: base = 18; break;
                case 150: base = 6; break;
                case 151: base = 17; break;
                case 152: base = 68; break;
                case 153: base = 81; break;
                case 154: base = 7; break;
                case 155: base = 52; break;
                case 156: base = 13; break;
                case 157: base = 139; break;
                case 158: base = 97; break;
                case 159: base = 86; break;
                case 160: base = 222; break;
                case 161: base = 28; break;
                case 162: base = 152; break;
                case 163: base = 233; break;
                case 164: base = 160; break;
                case 165: base = 251; break;
                case 166: base = 242; break;
                case 167: base = 239; break;
                case 168: base = 3; break;
                case 169: base = 24; break;
                case 170: base = 8; break;
                case 171: base = 29; break;
                case 172: base = 210; break;
                case 173: base = 65; break;
                case 174: base = 117; break;
                case 175: base = 192; break;
                case 176: base = 230; break;
                case 177: base = 62; break;
                case 178: base = 64; break;
                case 179: base = 12; break;
                case 180: base = 102; break;
                case 181: base = 153; break;
                case 182: base = 248; break;
                case 183: base = 173; break;
                case 184: base = 1; break;
                case 185: base = 246; break;
                case 186: base = 170; break;
                case 187: base = 82; break;
                case 188: base = 220; break;
                case 189: base = 216; break;
                case 190: base = 171; break;
                case 191: base = 133; break;
                case 192: base = 44; break;
                case 193: base = 225; break;
                case 194: base = 114; break;
                case 195: base = 245; break;
                case 196: base = 67; break;
                case 197: base = 43; break;
                case 198: base = 195; break;
                case 199: base = 112; break;
                case 200: base = 227; break;
                case 201: base = 34; break;
                case 202: base = 118; break;
                case 203: base = 213; break;
                case 204: base = 134; break;
                case 205: base = 100; break;
                case 206: base = 77; break;
                case 207: base = 47; break;
                case 208: base = 46; break;
                case 209: base = 138; break;
                case 210: base = 63; break;
                case 211: base = 66; break;
                case 212: base = 4; break;
                case 213: base = 95; break;
                case 214: base = 36; break;
                case 215: base = 58; break;
                case 216: base = 98; break;
                case 217: base = 197; break;
                case 218: base = 140; break;
                case 219: base = 25; break;
                case 220: base = 38; break;
                case 221: base = 15; break;
                case 222: base = 16; break;
                case 223: base = 240; break;
                case 224: base = 232; break;
                case 225: base = 207; break;
                case 226: base = 59; break;
                case 227: base = 55; break;
                case 228: base = 22; break;
                case 229: base = 178; break;
                case 230: base = 40; break;
                case 231: base = 96; break;
                case 232: base = 142; break;
                case 233: base = 176; break;
                case 234: base = 158; break;
                case 235: base = 218; break;
                case 236: base = 127; break;
                case 237: base = 75; break;
                case 238: base = 169; break;
                case 239: base = 136; break;
                case 240: base = 123; break;
                case 241: base = 45; break;
                case 242: base = 33; break;
                case 243: base = 190; break;
                case 244: base = 31; break;
                case 245: base = 144; break;
                case 246: base = 50; break;
                case 247: base = 83; break;
                case 248: base = 80; break;
                case 249: base = 57; break;
                case 250: base = 87; break;
                case 251: base = 224; break;
                case 252: base = 165; break;
                case 253: base = 88; break;
                case 254: base = 157; break;
                default: base = 156; break;
            }
            int delta = base;
            int mixed = secondaryKey ^ index;
            // Start keys come from the low and high bytes of secondaryKey ^ index minus base,
            // wrapped into 0 to 255: a low byte of 16 with a base of 20 gives -4, corrected to
            // 252.
            int evenKey = (mixed & 0xff) - delta;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits before the shift limits oddKey to the second byte.
            int oddKey = ((mixed & 0xffff) >>> 8) - delta;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate key streams, so each stream advances only on
            // chars of its own parity.
            for (int j = 0; j < segment.length; j++) {
                if (j % 2 == 0) {
                    segment[j] = (char) (segment[j] ^ evenKey);
                    // Each key is rotated right by 3 within 8 bits and XORed with the char just
                    // produced, so every output depends on the earlier ones of the same parity;
                    // rotating 1 this way gives 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ segment[j]) & 0xff;
                } else {
                    segment[j] = (char) (segment[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ segment[j]) & 0xff;
                }
            }
            // Once cached, a slot returns this text on later calls even if other keys are passed.
            decodedStrings[slot] = new String(segment).intern();
        }
        return decodedStrings[slot];
    }

}
