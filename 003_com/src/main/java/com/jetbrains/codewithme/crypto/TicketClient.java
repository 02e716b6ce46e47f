/*
 * Builds obtain, ping, prolong and release ticket requests, sends them through static methods
 * found by MemberLookup, and checks the responses. Each of the four request methods turns one long
 * into several keys by XOR with fixed constants; the long is either passed in or packed from three
 * arguments. Most keys are split into 16/16/32-bit parts, and that same long, paired with a
 * numeric id, drives every lookup. The send step passes host, a send key and the request to a
 * method shaped like sendRequest, which checks response code, signature and time limit.
 * decodeString serves cached texts from a table the static initializer fills once.
 */
package com.jetbrains.codewithme.crypto;

import com.intellij.license.runtime.checks.ReflectiveFailure;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * All methods are static and no instance state is kept; the only shared state is the pair of
 * string tables below, written by the static initializer and by decodeString. Each public method
 * wraps its body in a catch of Throwable that rethrows through sneakyThrow, so checked exceptions
 * from reflective targets reach the caller unwrapped even when the throws clause does not name
 * them.
 */
public class TicketClient extends ClientBase
{

    /**
     * Encoded table entries, filled once by the static initializer with three interned strings;
     * decodeString reads an entry by slot and does not change this array.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it,
     * then holds the interned result for every later call that maps to the same slot.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table in chunks.
    static
    {
        // One result is stored per chunk; index counts how many are already placed, and a fourth
        // chunk would make the store below throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk length comes from this constant ('K' is 75); every later length is read
        // as the character that follows the previous chunk, so the layout is length, data, length,
        // data.
        char chunkLength = 'K';
        // Starts at -1 because the loop increments it before use; after each chunk, the length
        // character is read at offset, and the next increment steps past it to the chunk data.
        int offset = -1;
        outer:
        while (true)
        {
            offset++;
            // toCharArray gives a fresh array, which is decoded in place before being turned into
            // a string.
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            // Fixed mask combined with the per-position salt; since it is non-zero, the inner loop
            // below decodes one character per pass.
            int seed = 34;
            int state;
            // State 0 decodes the character at position, and state 1 tests whether the chunk is
            // finished. A one-character chunk starts in state 0 and longer ones in state 1; both
            // reach the same result, because state 1 sends an unfinished chunk back to state 0.
            if (chunkSize <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    int mask = seed;
                    char[] source = buffer;
                    int at = position;
                    while (true)
                    {
                        char[] target = source;
                        int targetAt = at;
                        int maskValue = mask;
                        char ch = source[at];
                        int salt;
                        // The salt cycles with period 7 over the position within the chunk. For
                        // example, position 8 gives 8 % 7 = 1 and salt 92, so the character is
                        // XOR-ed with 34 ^ 92 = 126.
                        switch (position % 7)
                        {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 92;
                                break;
                            case 2:
                                salt = 36;
                                break;
                            case 3:
                                salt = 9;
                                break;
                            case 4:
                                salt = 94;
                                break;
                            case 5:
                                salt = 83;
                                break;
                            default:
                                salt = 70;
                                break;
                        }
                        // XOR is its own inverse, so applying the same mask and salt again would
                        // restore the encoded character; the decoded value replaces the encoded
                        // one in the chunk array.
                        target[targetAt] = (char) (ch ^ (maskValue ^ salt));
                        position++;
                        // seed stays 34 and is never zero, so this break is taken after each
                        // character, returning control with one more character decoded.
                        if (seed != 0)
                        {
                            break;
                        }
                        mask = seed;
                        source = buffer;
                        at = seed;
                    }
                    // After one character, control goes back to the bounds check in state 1.
                    state = 1;
                    continue;
                }
                int currentLimit = limit;
                char[] currentBuffer = buffer;
                int currentSeed = seed;
                limit = currentLimit;
                // Once position reaches the chunk length, every character is decoded, so the chunk
                // is turned into an interned string and stored.
                if (currentLimit <= position)
                {
                    String decoded = new String(buffer).intern();
                    int storedLimit = limit;
                    strings[index++] = decoded;
                    // offset now indexes the character just after the chunk. While that lies
                    // inside the encoded text, it is read as the next chunk length, and breaking
                    // returns to the outer loop, whose increment steps past it.
                    if ((offset += chunkLength) < encodedLength)
                    {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    // The static finals are assigned only here, after all chunks are read;
                    // decodedStrings gets the same length, so a slot valid for one table is valid
                    // for the other.
                    encodedStrings = strings;
                    decodedStrings = new String[3];
                    break outer;
                }
                state = 0;
            }
        }
    }

    /**
     * Packs three arguments into one long and gathers a stamp and four strings through methods
     * looked up with it. It then builds an ObtainTicketRequest, attaches a looked-up value and the
     * headers, and sends it. Order matters: the stamp and strings must exist before the
     * constructor call, and both setters must run before the send, because the sender receives the
     * request object as it stands. serverPublicKeyXor is used twice, as resolver input and as a
     * constructor argument.
     */
    public static ObtainTicketResponse obtainTicket(final String host,
                                                    final char encoderNonce,
                                                    final String serverPublicKeyXor,
                                                    final int messageLength,
                                                    final int connectionTypeOrdinal,
                                                    final char modeOrdinal,
                                                    final boolean isReliable,
                                                    final Map headers,
                                                    final int realityAnomaly) throws BundleProvider, IOException
    {
        try
        {
            // Packs encoderNonce into bits 48-63, modeOrdinal into bits 32-47 and realityAnomaly
            // into bits 0-31. The shift pair on realityAnomaly zero-extends it, so a negative int
            // does not fill the upper bits with ones. With 1, 2 and 3 this gives
            // 0x0001000200000003; with realityAnomaly -1, the low half is 0x00000000FFFFFFFF.
            long side = (long) encoderNonce << 48 | (long) modeOrdinal << 48 >>> 16 | (long) realityAnomaly << 32 >>> 32;
            // Each key below is side XOR a distinct constant. Every constant fits in 48 bits, so
            // bits 48-63 of each key equal encoderNonce while the lower bits differ per key.
            long resolveKey = side ^ 0xae124977a80L;
            // Splits the key into bits 48-63, bits 32-47 (shifting left by 16 first drops the top
            // part) and the low 32 bits as an int. For 0x0001000200000003 the parts are 1, 2 and
            // 3; they are passed as char, char and int so the callee can rebuild the long, as
            // resolveValue does.
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 48);
            int resolveLow = (int) (resolveKey << 32 >>> 32);
            long keyedKey = side ^ 0x4e8747799bf2L;
            long derivedKey = side ^ 0x21d180b4529bL;
            int derivedHigh = (int) (derivedKey >>> 48);
            int derivedMid = (int) (derivedKey << 16 >>> 48);
            int derivedLow = (int) (derivedKey << 32 >>> 32);
            long extraKey = side ^ 0x4695b7897a90L;
            int extraHigh = (int) (extraKey >>> 48);
            int extraMid = (int) (extraKey << 16 >>> 48);
            int extraLow = (int) (extraKey << 32 >>> 32);
            long valueKey = side ^ 0x357636bd409dL;
            long sendKey = side ^ 0x3487a7c03a6cL;
            // The stamp comes from a no-argument static method and is unboxed from Long; a null
            // return would throw NullPointerException at the unboxing.
            Object[] stampArgs = MemberLookup.noArgs();
            // Each lookup pairs a fixed id with side, and every lookup in this method passes the
            // same side, so all of them depend on the three packed arguments.
            Method stampSource = MemberLookup.method(139026470253099317L, side);
            long stamp;
            try
            {
                stamp = (Long) stampSource.invoke(null, stampArgs);
            }
            catch (InvocationTargetException e)
            {
                // Unwraps reflection's wrapper so the target's own exception propagates; the outer
                // catch then rethrows it unchanged through sneakyThrow. Every invoke in this class
                // uses the same pattern.
                throw e.getTargetException();
            }
            // Argument order (char, char, String, int) matches resolveValue's parameters, with
            // serverPublicKeyXor in the String slot.
            Object[] resolvedArgs = MemberLookup.args((char) resolveHigh, (char) resolveMid, serverPublicKeyXor, resolveLow);
            Method resolver = MemberLookup.method(168416170578384902L, side);
            String resolved;
            try
            {
                resolved = (String) resolver.invoke(null, resolvedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // This lookup receives the whole key as one long instead of three parts.
            Object[] keyedArgs = MemberLookup.args(keyedKey);
            Method keyedGetter = MemberLookup.method(160505395508958324L, side);
            String keyed;
            try
            {
                keyed = (String) keyedGetter.invoke(null, keyedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Same split-and-pass shape as the resolver call, but without a String argument.
            Object[] derivedArgs = MemberLookup.args((char) derivedHigh, (char) derivedMid, derivedLow);
            Method deriver = MemberLookup.method(160905663219435134L, side);
            String derived;
            try
            {
                derived = (String) deriver.invoke(null, derivedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] extraArgs = MemberLookup.args((char) extraHigh, (char) extraMid, extraLow);
            Method extraGetter = MemberLookup.method(161012791329713224L, side);
            String extra;
            try
            {
                extra = (String) extraGetter.invoke(null, extraArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Constructor order is stamp, serverPublicKeyXor, messageLength,
            // connectionTypeOrdinal, isReliable, then the four looked-up strings. encoderNonce,
            // modeOrdinal and realityAnomaly reach the request only through the keys derived from
            // side.
            ObtainTicketRequest request = new ObtainTicketRequest(stamp,
                    serverPublicKeyXor,
                    messageLength,
                    connectionTypeOrdinal,
                    isReliable,
                    resolved,
                    keyed,
                    derived,
                    extra);
            // The value getter is static, but its result is applied through an instance setter on
            // this request, so it must come after the constructor.
            Object[] valueArgs = MemberLookup.args(valueKey);
            Method valueGetter = MemberLookup.method(161355612488206948L, side);
            Object value;
            try
            {
                value = valueGetter.invoke(null, valueArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] valueSetterArgs = MemberLookup.args(value);
            Method valueSetter = MemberLookup.method(161330939097452303L, side);
            try
            {
                valueSetter.invoke(request, valueSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // The headers are attached last, after the looked-up value and just before sending.
            Object[] headersSetterArgs = MemberLookup.args(headers);
            Method headersSetter = MemberLookup.method(161448898499658159L, side);
            try
            {
                headersSetter.invoke(request, headersSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // (String, long, request) matches sendRequest's parameters; the send key is a further
            // XOR of side, not side itself.
            Object[] sendArgs = MemberLookup.args(host, sendKey, request);
            Method sender = MemberLookup.method(161123749023924111L, side);
            Object response;
            try
            {
                response = sender.invoke(null, sendArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // The cast throws ClassCastException if the sender returns another response type; a
            // null response passes the cast and is returned as null.
            return (ObtainTicketResponse) response;
        }
        catch (Throwable throwable)
        {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's
            // definite-return check. Exceptions therefore reach the caller exactly as the
            // reflective target threw them, including checked ones not named in the throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Receives its key directly instead of packing it, creates an empty PingRequest, and fills
     * each field through a looked-up setter. Values are fetched and applied in pairs, in this
     * order: resolved value, derived value, keyed value, encryptionParam, extra value, stamp,
     * headers. Only then is the request sent. Results here are typed Object, since they go
     * straight into setters.
     */
    public static PingResponse ping(String host, final String encryptionParam, final Map headers, long key) throws BundleProvider, IOException
    {
        try
        {
            // Keys are key XOR constants, split into parts where the callee takes three. The
            // constants differ from those of the other methods, so each method's keys are its own.
            long resolveKey = key ^ 0x3ee90d6e6ee6L;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 48);
            int resolveLow = (int) (resolveKey << 32 >>> 32);
            long derivedKey = key ^ 0x15d9a94d46fdL;
            int derivedHigh = (int) (derivedKey >>> 48);
            int derivedMid = (int) (derivedKey << 16 >>> 48);
            int derivedLow = (int) (derivedKey << 32 >>> 32);
            long keyedKey = key ^ 0x7a8f6e808f94L;
            long extraKey = key ^ 0x17e1f4454fbL;
            long sendKey = key ^ 0x8f8e392e0aL;
            PingRequest request = new PingRequest();
            // encryptionParam feeds the resolver here and is also set on the request unchanged
            // further down.
            Object[] resolvedArgs = MemberLookup.args((char) resolveHigh, (char) resolveMid, encryptionParam, resolveLow);
            Method resolver = MemberLookup.method(1598885161573321824L, key);
            Object resolved;
            try
            {
                resolved = resolver.invoke(null, resolvedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] resolvedSetterArgs = MemberLookup.args(resolved);
            Method resolvedSetter = MemberLookup.method(1611686008832893909L, key);
            try
            {
                resolvedSetter.invoke(request, resolvedSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] derivedArgs = MemberLookup.args((char) derivedHigh, (char) derivedMid, derivedLow);
            Method deriver = MemberLookup.method(1611605668206350872L, key);
            Object derived;
            try
            {
                derived = deriver.invoke(null, derivedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] derivedSetterArgs = MemberLookup.args(derived);
            Method derivedSetter = MemberLookup.method(1611283558190052202L, key);
            try
            {
                derivedSetter.invoke(request, derivedSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] keyedArgs = MemberLookup.args(keyedKey);
            Method keyedGetter = MemberLookup.method(1611179012978196498L, key);
            Object keyed;
            try
            {
                keyed = keyedGetter.invoke(null, keyedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] keyedSetterArgs = MemberLookup.args(keyed);
            Method keyedSetter = MemberLookup.method(1611433237060785638L, key);
            try
            {
                keyedSetter.invoke(request, keyedSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Stores the caller's encryptionParam as given, alongside the value the resolver
            // derived from it.
            Object[] paramSetterArgs = MemberLookup.args(encryptionParam);
            Method paramSetter = MemberLookup.method(1611314148084982544L, key);
            try
            {
                paramSetter.invoke(request, paramSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] extraArgs = MemberLookup.args(extraKey);
            Method extraGetter = MemberLookup.method(1611008951918861826L, key);
            Object extra;
            try
            {
                extra = extraGetter.invoke(null, extraArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] extraSetterArgs = MemberLookup.args(extra);
            Method extraSetter = MemberLookup.method(1610913909002607465L, key);
            try
            {
                extraSetter.invoke(request, extraSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // In ping, the stamp is fetched after the other fields rather than first, and is
            // applied with its own setter after being boxed back to Long for the argument array.
            Object[] stampArgs = MemberLookup.noArgs();
            Method stampSource = MemberLookup.method(1552580643890064723L, key);
            long stamp;
            try
            {
                stamp = (Long) stampSource.invoke(null, stampArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] stampSetterArgs = MemberLookup.args(stamp);
            Method stampSetter = MemberLookup.method(1611138062337544279L, key);
            try
            {
                stampSetter.invoke(request, stampSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] headersSetterArgs = MemberLookup.args(headers);
            Method headersSetter = MemberLookup.method(1611058187954968009L, key);
            try
            {
                headersSetter.invoke(request, headersSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // The send shape matches obtainTicket: host, a send key derived from key, and the
            // filled request.
            Object[] sendArgs = MemberLookup.args(host, sendKey, request);
            Method sender = MemberLookup.method(1610697922793057257L, key);
            Object response;
            try
            {
                response = sender.invoke(null, sendArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            return (PingResponse) response;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a ProlongTicketRequest for an existing session, using id64 as the key for every
     * lookup. As in obtainTicket, the stamp and four strings are gathered first; the request is
     * then built, given a looked-up value and the headers, and sent. id64 takes the place of the
     * packed side value, and encryptionParam the place of serverPublicKeyXor.
     */
    public static ProlongTicketResponse prolongTicket(final String host,
                                                      final String session,
                                                      final long id64, final String encryptionParam,
                                                      final Map headers) throws BundleProvider, IOException
    {
        try
        {
            // id64 is used as given, with no packing step; the split works as in obtainTicket, so
            // a key of 0x0001000200000003 gives 1, 2 and 3.
            long resolveKey = id64 ^ 0x94bd1b8c485L;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 48);
            int resolveLow = (int) (resolveKey << 32 >>> 32);
            long keyedKey = id64 ^ 0x4d2db25625f7L;
            long derivedKey = id64 ^ 0x227b759bec9eL;
            int derivedHigh = (int) (derivedKey >>> 48);
            int derivedMid = (int) (derivedKey << 16 >>> 48);
            int derivedLow = (int) (derivedKey << 32 >>> 32);
            long extraKey = id64 ^ 0x453f42a6c495L;
            int extraHigh = (int) (extraKey >>> 48);
            int extraMid = (int) (extraKey << 16 >>> 48);
            int extraLow = (int) (extraKey << 32 >>> 32);
            long valueKey = id64 ^ 0x36dcc392fe98L;
            long sendKey = id64 ^ 0x372d52ef8469L;
            Object[] stampArgs = MemberLookup.noArgs();
            Method stampSource = MemberLookup.method(-4618185796566890704L, id64);
            long stamp;
            try
            {
                stamp = (Long) stampSource.invoke(null, stampArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] resolvedArgs = MemberLookup.args((char) resolveHigh, (char) resolveMid, encryptionParam, resolveLow);
            Method resolver = MemberLookup.method(-4876459174857398781L, id64);
            String resolved;
            try
            {
                resolved = (String) resolver.invoke(null, resolvedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] keyedArgs = MemberLookup.args(keyedKey);
            Method keyedGetter = MemberLookup.method(-4882120367256638863L, id64);
            String keyed;
            try
            {
                keyed = (String) keyedGetter.invoke(null, keyedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] derivedArgs = MemberLookup.args((char) derivedHigh, (char) derivedMid, derivedLow);
            Method deriver = MemberLookup.method(-4882283029065320325L, id64);
            String derived;
            try
            {
                derived = (String) deriver.invoke(null, derivedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] extraArgs = MemberLookup.args((char) extraHigh, (char) extraMid, extraLow);
            Method extraGetter = MemberLookup.method(-4883859207789489587L, id64);
            String extra;
            try
            {
                extra = (String) extraGetter.invoke(null, extraArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Constructor order is stamp, session, encryptionParam, then the four strings.
            // releaseTicket passes session and encryptionParam in the opposite order, so a change
            // to either constructor must keep its call matching.
            ProlongTicketRequest request = new ProlongTicketRequest(stamp,
                    session,
                    encryptionParam,
                    resolved,
                    keyed,
                    derived,
                    extra);
            Object[] valueArgs = MemberLookup.args(valueKey);
            Method valueGetter = MemberLookup.method(-4884079330112588703L, id64);
            Object value;
            try
            {
                value = valueGetter.invoke(null, valueArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] valueSetterArgs = MemberLookup.args(value);
            Method valueSetter = MemberLookup.method(-4884107579602456310L, id64);
            try
            {
                valueSetter.invoke(request, valueSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] headersSetterArgs = MemberLookup.args(headers);
            Method headersSetter = MemberLookup.method(-4883987494726729814L, id64);
            try
            {
                headersSetter.invoke(request, headersSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] sendArgs = MemberLookup.args(host, sendKey, request);
            Method sender = MemberLookup.method(-4883750718498111094L, id64);
            Object response;
            try
            {
                response = sender.invoke(null, sendArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // Same cast rule as the other request methods: a wrong type throws ClassCastException,
            // and null passes through.
            return (ProlongTicketResponse) response;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Releases a session's ticket using the same steps as prolongTicket. key drives every lookup,
     * the stamp and four strings are gathered before the constructor, a looked-up value and the
     * headers are set afterwards, and the request goes to a sendRequest-shaped method.
     */
    public static ReleaseTicketResponse releaseTicket(String host, String session, final long key,
                                                      final String encryptionParam, final Map headers) throws BundleProvider, IOException
    {
        try
        {
            long resolveKey = key ^ 0x73e5ce52fda2L;
            int resolveHigh = (int) (resolveKey >>> 48);
            int resolveMid = (int) (resolveKey << 16 >>> 48);
            int resolveLow = (int) (resolveKey << 32 >>> 32);
            long keyedKey = key ^ 0x3783adbc1cd0L;
            long derivedKey = key ^ 0x58d56a71d5b9L;
            int derivedHigh = (int) (derivedKey >>> 48);
            int derivedMid = (int) (derivedKey << 16 >>> 48);
            int derivedLow = (int) (derivedKey << 32 >>> 32);
            long extraKey = key ^ 0x3f915d4cfdb2L;
            int extraHigh = (int) (extraKey >>> 48);
            int extraMid = (int) (extraKey << 16 >>> 48);
            int extraLow = (int) (extraKey << 32 >>> 32);
            long valueKey = key ^ 0x4c72dc78c7bfL;
            long sendKey = key ^ 0x4d834d05bd4eL;
            Object[] stampArgs = MemberLookup.noArgs();
            Method stampSource = MemberLookup.method(-8732599720078574057L, key);
            long stamp;
            try
            {
                stamp = (Long) stampSource.invoke(null, stampArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] resolvedArgs = MemberLookup.args((char) resolveHigh, (char) resolveMid, encryptionParam, resolveLow);
            Method resolver = MemberLookup.method(-8830383931325669596L, key);
            String resolved;
            try
            {
                resolved = (String) resolver.invoke(null, resolvedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] keyedArgs = MemberLookup.args(keyedKey);
            Method keyedGetter = MemberLookup.method(-8856254130732281002L, key);
            String keyed;
            try
            {
                keyed = (String) keyedGetter.invoke(null, keyedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] derivedArgs = MemberLookup.args((char) derivedHigh, (char) derivedMid, derivedLow);
            Method deriver = MemberLookup.method(-8855801048606015140L, key);
            String derived;
            try
            {
                derived = (String) deriver.invoke(null, derivedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] extraArgs = MemberLookup.args((char) extraHigh, (char) extraMid, extraLow);
            Method extraGetter = MemberLookup.method(-8854515283759076502L, key);
            String extra;
            try
            {
                extra = (String) extraGetter.invoke(null, extraArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // ReleaseTicketRequest takes encryptionParam before session, the reverse of
            // ProlongTicketRequest.
            ReleaseTicketRequest request = new ReleaseTicketRequest(stamp,
                    encryptionParam,
                    session,
                    resolved,
                    keyed,
                    derived,
                    extra);
            Object[] valueArgs = MemberLookup.args(valueKey);
            Method valueGetter = MemberLookup.method(-8854295567310418618L, key);
            Object value;
            try
            {
                value = valueGetter.invoke(null, valueArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] valueSetterArgs = MemberLookup.args(value);
            Method valueSetter = MemberLookup.method(-8854269666094577619L, key);
            try
            {
                valueSetter.invoke(request, valueSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] headersSetterArgs = MemberLookup.args(headers);
            Method headersSetter = MemberLookup.method(-8854096735413811571L, key);
            try
            {
                headersSetter.invoke(request, headersSetterArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] sendArgs = MemberLookup.args(host, sendKey, request);
            Method sender = MemberLookup.method(-8854617591516841811L, key);
            Object response;
            try
            {
                response = sender.invoke(null, sendArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) response;
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Calls a looked-up transport with host and request, then reads an AbstractFloatingResponse
     * from a field of the raw result. If getBundles yields a non-null array, or the response code
     * is not OK, the response is returned as it is. An OK response must carry a non-null signed
     * value that passes the looked-up verifier and whose leading time limit is not before the
     * current time. Otherwise a BundleProvider exception with a decoded message is thrown.
     */
    @NotNull
    public static AbstractFloatingResponse sendRequest(String host, long key, AbstractRequest request) throws BundleProvider, IOException
    {
        try
        {
            // Two keys, each split into 16/16/32-bit parts: one for the transport call and one for
            // the verifier.
            long callKey = key ^ 0x602f16c880feL;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 48);
            int callLow = (int) (callKey << 32 >>> 32);
            long verifyKey = key ^ 0x63d0cc80a1d8L;
            int verifyHigh = (int) (verifyKey >>> 48);
            int verifyMid = (int) (verifyKey << 16 >>> 48);
            int verifyLow = (int) (verifyKey << 32 >>> 32);
            // Fetched before the transport call; afterwards only its null-ness is tested, and its
            // elements are not read.
            CodeWithMeGuestBundle[] codeWithMeGuestBundleArray = BundleProvider.getBundles();
            // Argument order (char, host, request, char, int) places the key parts around the host
            // and request arguments, unlike the grouped parts used elsewhere.
            Object[] callArgs = MemberLookup.args((char) callHigh, host, request, (char) callMid, callLow);
            Method caller = MemberLookup.method(4058000722326002108L, key);
            Object rawResponse;
            try
            {
                rawResponse = caller.invoke(null, callArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // The response is read from a field of the transport's result, located by id and the
            // same key as the method lookups.
            AbstractFloatingResponse response = (AbstractFloatingResponse) MemberLookup.field(4282970245817341473L,
                    key).get(rawResponse);
            CodeWithMeGuestBundle[] bundleCheck = codeWithMeGuestBundleArray;
            AbstractFloatingResponse result;
            try
            {
                if (false)
                {
                    throw (BundleProvider) null;
                }
                result = response;
                if (bundleCheck != null)
                {
                    return result;
                }
                // Non-OK responses are returned as they are, so callers must check getResponseCode
                // themselves; only OK responses reach the signature and time checks.
                if (result.getResponseCode() != ResponseCode.OK)
                {
                    result = response;
                    return result;
                }
            }
            catch (BundleProvider error)
            {
                throw ensureChecked(error);
            }
            // The signed value is read from the response through an instance getter looked up by
            // id.
            Object[] signedArgs = MemberLookup.noArgs();
            Method signedGetter = MemberLookup.method(4057924034875768695L, key);
            String signedValue;
            try
            {
                signedValue = (String) signedGetter.invoke(response, signedArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            BundleProvider failure;
            // Labelled blocks steer the outcome: breaking out of invalid jumps to the final throw,
            // while completing verified leads on to the time check.
            invalid:
            {
                String checkedValue;
                verified:
                {
                    try
                    {
                        if (false)
                        {
                            throw (BundleProvider) null;
                        }
                        checkedValue = signedValue;
                        if (bundleCheck != null)
                        {
                            break verified;
                        }
                        // A missing signed value counts as invalid; it skips verification and ends
                        // in the exception thrown after this block.
                        if (checkedValue == null)
                        {
                            break invalid;
                        }
                    }
                    catch (BundleProvider error)
                    {
                        throw ensureChecked(error);
                    }
                    Object[] payloadArgs = MemberLookup.noArgs();
                    Method payloadGetter = MemberLookup.method(4058697530767934986L, key);
                    Object payload;
                    try
                    {
                        payload = payloadGetter.invoke(response, payloadArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                    // The verifier receives the signed value, the response payload, the split
                    // verify key and an empty option array. Its return value is ignored, so it can
                    // only report failure by throwing, and that exception is unwrapped and
                    // propagated.
                    Object[] verifyArgs = MemberLookup.args(signedValue, payload, (char) verifyHigh, (char) verifyMid, verifyLow,
                            new VerifyOption[]{});
                    Method verifier = MemberLookup.method(4258374361104822451L, key);
                    try
                    {
                        verifier.invoke(null, verifyArgs);
                        checkedValue = signedValue;
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
                // The value starts with a time limit, separated by ':'.
                long validUntil = Long.parseLong(signedValue.substring(0, checkedValue.indexOf(58)));
                // The time limit parsed above needs a ':' in the value: without one, substring
                // throws StringIndexOutOfBoundsException, and a non-numeric prefix throws
                // NumberFormatException. For "12345:rest" the limit is 12345.
                try
                {
                    Object[] clockArgs = MemberLookup.noArgs();
                    // The current time comes from a looked-up static method and is compared with
                    // the parsed limit as a plain long.
                    Method clock = MemberLookup.method(4287953859924443993L, key);
                    long currentTime;
                    try
                    {
                        currentTime = (Long) clock.invoke(null, clockArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                    // Only a strictly earlier limit is rejected: limit 100 at time 101 throws,
                    // while 100 at 100 passes.
                    if (validUntil < currentTime)
                    {
                        // The message text comes from decodeString with fixed ids and the low 32
                        // bits of key.
                        throw new BundleProvider(decodeString(1682807730 - 22600, -1682807730 - -8647, (int) key));
                    }
                }
                catch (BundleProvider error)
                {
                    throw ensureChecked(error);
                }
                try
                {
                    if (false)
                    {
                        throw (BundleProvider) null;
                    }
                    // Reaching this point means the signed value was present, verified and not
                    // expired, so the OK response is returned.
                    if (bundleCheck == null)
                    {
                        result = response;
                        return result;
                    }
                }
                catch (BundleProvider error)
                {
                    failure = error;
                    throw ensureChecked(failure);
                }
            }
            try
            {
                // Reached from the invalid break; the exception carries a second decoded message
                // and is rethrown after the catch, leaving through the outer sneakyThrow path.
                throw new BundleProvider(decodeString(1682807730 - 22599, -1682807730 - -15176, (int) key));
            }
            catch (BundleProvider error)
            {
                failure = error;
            }
            throw ensureChecked(failure);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rebuilds a long from its three parts, decodes a constant, and compares it with expected to
     * choose which looked-up string to return. When getBundles gives a non-null array, the decoded
     * constant itself is returned. Otherwise an equal expected yields the match getter's string,
     * and any other expected, including null, yields the fallback getter's string.
     */
    public static String resolveValue(char keyHigh, char keyMid, String expected, int keyLow)
    {
        try
        {
            // Inverse of the split in the request methods: parts 1, 2 and 3 rebuild
            // 0x0001000200000003. The shift pair on keyLow zero-extends it, so keyLow -1 fills
            // only bits 0-31.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long matchKey = key ^ 0x2e977a345c2dL;
            long fallbackKey = key ^ 0x7a60ba636a89L;
            CodeWithMeGuestBundle[] codeWithMeGuestBundles = BundleProvider.getBundles();
            String constant;
            mismatch:
            {
                ReflectiveFailure failure;
                try
                {
                    // decodeString receives only the low 32 bits of key, which equal keyLow, so
                    // the constant depends on keyLow and the fixed ids alone.
                    constant = decodeString(-417720090 - 5474, -417720090 - -8171, (int) key);
                    if (codeWithMeGuestBundles != null)
                    {
                        return constant;
                    }
                    // equals is called on the decoded constant, so a null expected is not an error
                    // and simply takes the fallback path.
                    if (!constant.equals(expected))
                    {
                        break mismatch;
                    }
                }
                catch (ReflectiveFailure caught)
                {
                    try
                    {
                        throw ensureChecked(caught);
                    }
                    catch (ReflectiveFailure rethrown)
                    {
                        failure = rethrown;
                        throw ensureChecked(failure);
                    }
                }
                try
                {
                    // The match and fallback getters each take their own XOR-derived key as a
                    // whole long.
                    Object[] matchArgs = MemberLookup.args(matchKey);
                    Method matchGetter = MemberLookup.method(8700845050126907578L, key);
                    try
                    {
                        return (String) matchGetter.invoke(null, matchArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
                catch (ReflectiveFailure caught)
                {
                    failure = caught;
                }
                // Rethrows a ReflectiveFailure raised by the match lookup or call; the outer catch
                // passes it on through sneakyThrow.
                throw ensureChecked(failure);
            }
            // Reached only through the mismatch break.
            Object[] fallbackArgs = MemberLookup.args(fallbackKey);
            Method fallbackGetter = MemberLookup.method(8700910731585193603L, key);
            try
            {
                constant = (String) fallbackGetter.invoke(null, fallbackArgs);
                return constant;
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int id, int seed, int key)
    {
        // Only the low 16 bits of id ^ key ^ 0x795f form the slot, so different id and key pairs
        // can land on the same slot. The result must fall within the three table entries, or the
        // array access throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x795f) & 0xffff;
        // The first call for a slot decodes and stores it; later calls return the cached string
        // whatever seed they pass, so the first caller's seed and key fix a slot's text. Two
        // threads may both decode the same slot, each storing its own result.
        if (decodedStrings[slot] == null)
        {
            // Decoding works on the array from toCharArray, leaving the encoded table entry itself
            // unchanged.
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character selects a value from a fixed 256-entry
            // table. Every case yields a value in 0-255, which is subtracted from both starting
            // keys.
            switch (chars[0] & 0xff)
            {
                case 0: shift = 109; break;
                case 1: shift = 37; break;
                case 2: shift = 161; break;
                case 3: shift = 40; break;
                case 4: shift = 188; break;
                case 5: shift = 241; break;
                case 6: shift = 198; break;
                case 7: shift = 189; break;
                case 8: shift = 209; break;
                case 9: shift = 194; break;
                case 10: shift = 14; break;
                case 11: shift = 68; break;
                case 12: shift = 10; break;
                case 13: shift = 144; break;
                case 14: shift = 127; break;
                case 15: shift = 47; break;
                case 16: shift = 238; break;
                case 17: shift = 17; break;
                case 18: shift = 124; break;
                case 19: shift = 180; break;
                case 20: shift = 88; break;
                case 21: shift = 126; break;
                case 22: shift = 187; break;
                case 23: shift = 197; break;
                case 24: shift = 250; break;
                case 25: shift = 182; break;
                case 26: shift = 111; break;
                case 27: shift = 166; break;
                case 28: shift = 136; break;
                case 29: shift = 33; break;
                case 30: shift = 93; break;
                case 31: shift = 105; break;
                case 32: shift = 66; break;
                case 33: shift = 128; break;
                case 34: shift = 23; break;
                case 35: shift = 135; break;
                case 36: shift = 148; break;
                case 37: shift = 107; break;
                case 38: shift = 12; break;
                case 39: shift = 75; break;
                case 40: shift = 240; break;
                case 41: shift = 213; break;
                case 42: shift = 4; break;
                case 43: shift = 192; break;
                case 44: shift = 9; break;
                case 45: shift = 121; break;
                case 46: shift = 64; break;
                case 47: shift = 153; break;
                case 48: shift = 45; break;
                case 49: shift = 91; break;
                case 50: shift = 65; break;
                case 51: shift = 22; break;
                case 52: shift = 49; break;
                case 53: shift = 200; break;
                case 54: shift = 248; break;
                case 55: shift = 118; break;
                case 56: shift = 41; break;
                case 57: shift = 202; break;
                case 58: shift = 190; break;
                case 59: shift = 233; break;
                case 60: shift = 26; break;
                case 61: shift = 143; break;
                case 62: shift = 133; break;
                case 63: shift = 32; break;
                case 64: shift = 83; break;
                case 65: shift = 89; break;
                case 66: shift = 138; break;
                case 67: shift = 245; break;
                case 68: shift = 172; break;
                case 69: shift = 184; break;
                case 70: shift = 155; break;
                case 71: shift = 97; break;
                case 72: shift = 82; break;
                case 73: shift = 27; break;
                case 74: shift = 237; break;
                case 75: shift = 142; break;
                case 76: shift = 160; break;
                case 77: shift = 152; break;
                case 78: shift = 112; break;
                case 79: shift = 24; break;
                case 80: shift = 232; break;
                case 81: shift = 60; break;
                case 82: shift = 44; break;
                case 83: shift = 1; break;
                case 84: shift = 72; break;
                case 85: shift = 176; break;
                case 86: shift = 104; break;
                case 87: shift = 208; break;
                case 88: shift = 70; break;
                case 89: shift = 227; break;
                case 90: shift = 71; break;
                case 91: shift = 214; break;
                case 92: shift = 247; break;
                case 93: shift = 100; break;
                case 94: shift = 15; break;
                case 95: shift = 239; break;
                case 96: shift = 78; break;
                case 97: shift = 2; break;
                case 98: shift = 211; break;
                case 99: shift = 145; break;
                case 100: shift = 120; break;
                case 101: shift = 30; break;
                case 102: shift = 151; break;
                case 103: shift = 117; break;
                case 104: shift = 173; break;
                case 105: shift = 95; break;
                case 106: shift = 103; break;
                case 107: shift = 193; break;
                case 108: shift = 16; break;
                case 109: shift = 18; break;
                case 110: shift = 163; break;
                case 111: shift = 226; break;
                case 112: shift = 217; break;
                case 113: shift = 242; break;
                case 114: shift = 5; break;
                case 115: shift = 94; break;
                case 116: shift = 204; break;
                case 117: shift = 156; break;
                case 118: shift = 131; break;
                case 119: shift = 6; break;
                case 120: shift = 251; break;
                case 121: shift = 253; break;
                case 122: shift = 254; break;
                case 123: shift = 210; break;
                case 124: shift = 106; break;
                case 125: shift = 122; break;
                case 126: shift = 74; break;
                case 127: shift = 11; break;
                case 128: shift = 149; break;
                case 129: shift = 179; break;
                case 130: shift = 199; break;
                case 131: shift = 140; break;
                case 132: shift = 102; break;
                case 133: shift = 139; break;
                case 134: shift = 167; break;
                case 135: shift = 191; break;
                case 136: shift = 255; break;
                case 137: shift = 8; break;
                case 138: shift = 201; break;
                case 139: shift = 228; break;
                case 140: shift = 69; break;
                case 141: shift = 61; break;
                case 142: shift = 218; break;
                case 143: shift = 159; break;
                case 144: shift = 169; break;
                case 145: shift = 235; break;
                case 146: shift = 244; break;
                case 147: shift = 125; break;
                case 148: shift = 96; break;
                case 149: shift = 99; break;
                case 150: shift = 59; break;
                case 151: shift = 42; break;
                case 152: shift = 116; break;
                case 153: shift = 57; break;
                case 154: shift = 19; break;
                case 155: shift = 3; break;
                case 156: shift = 137; break;
                case 157: shift = 170; break;
                case 158: shift = 67; break;
                case 159: shift = 13; break;
                case 160: shift = 48; break;
                case 161: shift = 54; break;
                case 162: shift = 7; break;
                case 163: shift = 222; break;
                case 164: shift = 50; break;
                case 165: shift = 212; break;
                case 166: shift = 92; break;
                case 167: shift = 87; break;
                case 168: shift = 85; break;
                case 169: shift = 224; break;
                case 170: shift = 195; break;
                case 171: shift = 110; break;
                case 172: shift = 129; break;
                case 173: shift = 203; break;
                case 174: shift = 63; break;
                case 175: shift = 154; break;
                case 176: shift = 28; break;
                case 177: shift = 114; break;
                case 178: shift = 34; break;
                case 179: shift = 53; break;
                case 180: shift = 205; break;
                case 181: shift = 29; break;
                case 182: shift = 80; break;
                case 183: shift = 234; break;
                case 184: shift = 20; break;
                case 185: shift = 56; break;
                case 186: shift = 119; break;
                case 187: shift = 157; break;
                case 188: shift = 98; break;
                case 189: shift = 215; break;
                case 190: shift = 36; break;
                case 191: shift = 243; break;
                case 192: shift = 229; break;
                case 193: shift = 181; break;
                case 194: shift = 158; break;
                case 195: shift = 84; break;
                case 196: shift = 101; break;
                case 197: shift = 246; break;
                case 198: shift = 113; break;
                case 199: shift = 178; break;
                case 200: shift = 162; break;
                case 201: shift = 175; break;
                case 202: shift = 185; break;
                case 203: shift = 141; break;
                case 204: shift = 130; break;
                case 205: shift = 79; break;
                case 206: shift = 0; break;
                case 207: shift = 90; break;
                case 208: shift = 164; break;
                case 209: shift = 77; break;
                case 210: shift = 81; break;
                case 211: shift = 31; break;
                case 212: shift = 147; break;
                case 213: shift = 221; break;
                case 214: shift = 123; break;
                case 215: shift = 150; break;
                case 216: shift = 43; break;
                case 217: shift = 183; break;
                case 218: shift = 58; break;
                case 219: shift = 207; break;
                case 220: shift = 25; break;
                case 221: shift = 86; break;
                case 222: shift = 55; break;
                case 223: shift = 35; break;
                case 224: shift = 168; break;
                case 225: shift = 252; break;
                case 226: shift = 132; break;
                case 227: shift = 73; break;
                case 228: shift = 177; break;
                case 229: shift = 220; break;
                case 230: shift = 249; break;
                case 231: shift = 171; break;
                case 232: shift = 196; break;
                case 233: shift = 52; break;
                case 234: shift = 51; break;
                case 235: shift = 46; break;
                case 236: shift = 231; break;
                case 237: shift = 146; break;
                case 238: shift = 186; break;
                case 239: shift = 39; break;
                case 240: shift = 174; break;
                case 241: shift = 223; break;
                case 242: shift = 62; break;
                case 243: shift = 206; break;
                case 244: shift = 236; break;
                case 245: shift = 76; break;
                case 246: shift = 115; break;
                case 247: shift = 165; break;
                case 248: shift = 230; break;
                case 249: shift = 21; break;
                case 250: shift = 216; break;
                case 251: shift = 134; break;
                case 252: shift = 225; break;
                case 253: shift = 108; break;
                case 254: shift = 38; break;
                default: shift = 219; break;
            }
            int offset = shift;
            int mixed;
            // The even-position key starts as the low byte of seed ^ key minus the table value,
            // wrapped into 0-255. For example, low byte 16 with table value 37 gives 16 - 37 =
            // -21, which wraps to 235.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0)
            {
                evenKey += 256;
            }
            // The odd-position key does the same with bits 8-15 of seed ^ key; masking with 0xffff
            // before the shift keeps higher bits out.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0)
            {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, each updated only from characters
            // of its own parity. Changing one decoded character therefore alters every later
            // character of the same parity.
            for (int pos = 0; pos < chars.length; pos++)
            {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0)
                {
                    chars[at] = (char) (ch ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the character just decoded,
                    // since chars[pos] already holds the result. From 235 the rotation gives 29 |
                    // 96 = 125 before the XOR. The & 0xff keeps the key within one byte, so each
                    // XOR changes only the low byte of a character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                }
                else
                {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so equal texts share one instance, and stored before returning so the next
            // call for this slot skips decoding.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Returns its argument unchanged; callers write throw ensureChecked(e) to rethrow the same
     * exception object, with its original stack trace, rather than a wrapper.
     */
    private static Exception ensureChecked(Exception error)
    {
        Exception pretended = error;
        return pretended;
    }

    /**
     * The cast to the type variable is unchecked and erased, so the Throwable is thrown as is.
     * Because T is inferred as RuntimeException at each call, the compiler requires no throws
     * clause for checked exceptions. The declared RuntimeException return is never produced; it
     * only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
