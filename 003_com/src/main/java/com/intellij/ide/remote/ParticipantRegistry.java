package com.intellij.ide.remote;

import com.intellij.ide.remote.Action2;
import com.intellij.ide.remote.Connection;
import com.intellij.ide.remote.Cursor2;
import com.intellij.ide.remote.Moderator;
import com.intellij.ide.remote.session.PresenterParticipant;
import com.intellij.license.model.Channel;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParticipantRegistry {
    @NotNull
    private final Collection<Cursor2<?>> participants;
    @Nullable
    private volatile Cursor2<?> activeParticipant;
    final ParticipantsHost host;
    @NotNull
    private final Action2 session;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the packed string table read by decrypt.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0003';
        int position = -1;
        int key = 55;
        boolean secondPart = false;
        while (true) {
            position++;
            String segment = packed.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\n';
            position = -1;
            key = 43;
            secondPart = true;
        }
        encodedStrings = decoded;
        decodedStrings = new String[14];
    }

    ParticipantRegistry(@NotNull final ParticipantsHost host, long n, @NotNull final Action2 session) {
        try {
            long ownerKey = n ^ 0x2aa1cf63cde9L;
            long followerKey = n ^ 0x1161a8504dc1L;
            long presenterKey = n ^ 0x2ba35189b17eL;
            long observerKey = n ^ 0x2a9c42a244c5L;
            long settingsKey = n ^ 0x6357499947fbL;
            int settingsKeyHigh = (int) (settingsKey >>> 48);
            int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
            int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
            long ownerFlagKey = n ^ 0x15e9e4543b2aL;
            long followerFlagKey = n ^ 0x2528eb3e191dL;
            if (session == null) {
                throwNullViolation(0);
            }
            this.host = host;
            this.session = session;
            Object[] arguments = MemberLookup.args(new OwnerParticipant(session, ownerKey, host),
                    new FollowerParticipant(followerKey, host, session),
                    new PresenterParticipant(presenterKey, session, host),
                    new ObserverParticipant(session, observerKey));
            List participants2 = (List) invoke(MemberLookup.method(-6225873703598373181L, n), null, arguments);
            arguments = MemberLookup.args((char) settingsKeyHigh, (char) settingsKeyMiddle, settingsKeyLow);
            Object settings = invoke(MemberLookup.method(-6252053202287684038L, n), session, arguments);
            arguments = MemberLookup.args(ownerFlagKey);
            boolean ownerAllowed = (Boolean) invoke(MemberLookup.method(-6225777898872083058L, n), settings, arguments);
            if (!ownerAllowed) {
                participants2 = filter(participants2, (Predicate<Cursor2>) ParticipantRegistry::isNotOwnerParticipant, n);
            }
            arguments = MemberLookup.args((char) settingsKeyHigh, (char) settingsKeyMiddle, settingsKeyLow);
            settings = invoke(MemberLookup.method(-6252053202287684038L, n), session, arguments);
            arguments = MemberLookup.args(followerFlagKey);
            boolean followerAllowed = (Boolean) invoke(MemberLookup.method(-6226731252920464524L, n), settings, arguments);
            if (!followerAllowed) {
                participants2 = filter(participants2, (Predicate<Cursor2>) ParticipantRegistry::isNotFollowerParticipant, n);
            }
            this.participants = participants2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Streams the list, keeps the participants accepted by the predicate and collects them again.
    private static List filter(List list, Predicate<Cursor2> predicate, long n) throws Throwable {
        Object[] arguments = MemberLookup.noArgs();
        Object stream = invoke(MemberLookup.method(-6214335616640020646L, n), list, arguments);
        arguments = MemberLookup.args(predicate);
        Object filtered = invoke(MemberLookup.method(-6213411223900847195L, n), stream, arguments);
        arguments = MemberLookup.noArgs();
        return (List) invoke(MemberLookup.method(-6225696692354096384L, n), filtered, arguments);
    }

    @NotNull
    public Connection getConnection(char c, char c2, int n) {
        try {
            long key = (long) c << 48 | (long) c2 << 48 >>> 16 | (long) n << 32 >>> 32;
            long connectionKey = key ^ 0x3c88b75208ddL;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            Object source = MemberLookup.field(-1823502108850481541L, key).get(this);
            Object[] arguments = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
            Connection connection = (Connection) invoke(MemberLookup.method(-1866072016721290980L, key), source, arguments);
            if (n <= 0 && connection == null) {
                arguments = MemberLookup.args(1);
                invoke(MemberLookup.method(-1823697458414435858L, key), null, arguments);
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getName(long n) {
        try {
            long connectionKey = n ^ 0x77beac72b2e3L;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long nameKey = n ^ 0x299c77fb74faL;
            Object[] arguments = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
            Object connection = invoke(MemberLookup.method(6091219342883307433L, n), this, arguments);
            arguments = MemberLookup.args(nameKey);
            String name = (String) invoke(MemberLookup.method(6104115007904911903L, n), connection, arguments);
            if (n > 0L && name == null) {
                arguments = MemberLookup.args(2);
                invoke(MemberLookup.method(6076371211504218893L, n), null, arguments);
            }
            return name;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getTitle(long n) {
        try {
            long connectionKey = n ^ 0x78fad13501ebL;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long titleKey = n ^ 0x40ed78518a13L;
            int titleKeyHigh = (int) (titleKey >>> 48);
            int titleKeyMiddle = (int) (titleKey << 16 >>> 48);
            int titleKeyLow = (int) (titleKey << 32 >>> 32);
            Object[] arguments = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
            Object connection = invoke(MemberLookup.method(-1765317611533661023L, n), this, arguments);
            arguments = MemberLookup.args((char) titleKeyHigh, (char) titleKeyMiddle, titleKeyLow);
            String title = (String) invoke(MemberLookup.method(-1749160736215289672L, n), connection, arguments);
            if (n > 0L && title == null) {
                arguments = MemberLookup.args(3);
                invoke(MemberLookup.method(-1775662727535411195L, n), null, arguments);
            }
            return title;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Date getTimestamp(char c, char c2, int n) {
        try {
            long key = (long) c << 48 | (long) c2 << 48 >>> 16 | (long) n << 32 >>> 32;
            long sourceKey = key ^ 0x5c474f85bafL;
            long timestampKey = key ^ 0x1ad5aa53bc16L;
            Object[] arguments = MemberLookup.args(sourceKey);
            Object source = invoke(MemberLookup.method(-3287526546277019929L, key), this, arguments);
            arguments = MemberLookup.args(timestampKey);
            Date timestamp = (Date) invoke(MemberLookup.method(-3253763023695918955L, key), source, arguments);
            if (c >= '\0' && timestamp == null) {
                arguments = MemberLookup.args(4);
                invoke(MemberLookup.method(-3253666071645260410L, key), null, arguments);
            }
            return timestamp;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Action2 getOwner(long n) {
        try {
            Action2 owner = (Action2) MemberLookup.field(-8541410280758183492L, n).get(this);
            if (n >= 0L && owner == null) {
                Object[] arguments = MemberLookup.args(5);
                invoke(MemberLookup.method(-8541179814513496535L, n), null, arguments);
            }
            return owner;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public Channel findDescriptor(char c, char c2, int n) {
        try {
            long key = (long) c << 48 | (long) c2 << 48 >>> 16 | (long) n << 32 >>> 32;
            long participantKey = key ^ 0x66b0ebac9eb5L;
            Object[] arguments = MemberLookup.args(participantKey);
            final Cursor2<?> findParticipant = (Cursor2<?>) invoke(MemberLookup.method(-3706471450369993411L, key), this,
                    arguments);
            arguments = null;
            if (c >= '\0') {
                if (findParticipant == null) {
                    return null;
                }
                arguments = MemberLookup.noArgs();
            }
            return (Channel) invoke(MemberLookup.method(-3708445264873725254L, key), findParticipant, arguments);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public Cursor2<?> getActiveParticipant(long n) {
        try {
            return (Cursor2<?>) MemberLookup.field(5980704495525495574L, n).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setActiveParticipant(@Nullable final long n, @Nullable final Cursor2<?> activeParticipant, final boolean b) {
        try {
            long descriptorKey = n ^ 0x5dfebf8d0cd5L;
            long notifierKey = n ^ 0x310f3f2a6647L;
            long connectionKey = n ^ 0x4a03e846c310L;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long reportKey = n ^ 0x2d2c8bea1ca4L;
            int reportKeyHigh = (int) (reportKey >>> 48);
            int reportKeyMiddle = (int) (reportKey << 16 >>> 48);
            int reportKeyLow = (int) (reportKey << 32 >>> 32);
            long remoteKey = n ^ 0xe056ba7c1L;
            long presenterKey = n ^ 0x3cace635f31dL;
            long callbackKey = n ^ 0x3cace635f31dL;
            final Cursor2<?> previous = (Cursor2<?>) MemberLookup.field(2711412896794702921L, n).get(this);
            MemberLookup.field(2711412896794702921L, n).set(this, activeParticipant);
            if (b) {
                if (n < 0L) {
                    return;
                }
                if (activeParticipant instanceof Moderator) {
                    Object[] arguments = MemberLookup.noArgs();
                    Channel descriptor = (Channel) invoke(MemberLookup.method(2693986806502329168L, n), activeParticipant,
                            arguments);
                    try {
                        Moderator moderator = (Moderator) activeParticipant;
                        arguments = MemberLookup.args(descriptor, descriptorKey);
                        invoke(MemberLookup.method(2711498954473247670L, n), moderator, arguments);
                    }
                    catch (ParticipantException t) {
                        Logger logger = (Logger) MemberLookup.field(2673184125539353857L, n).get(null);
                        logger.error(decrypt(-747492210 - -(char) -18770, 747492210 - 32403, (int) n)
                                + ((t.getMessage() == null)
                                        ? decrypt(-747492210 - -(char) -18769, -747492210 - -(char) -13202, (int) n)
                                        : t.getMessage()), t);
                        Object notifierSource = MemberLookup.field(2711536066227795908L, n).get(this);
                        arguments = MemberLookup.args(notifierKey);
                        Object notifier = invoke(MemberLookup.method(2676377218892873347L, n), notifierSource, arguments);
                        arguments = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
                        Object connection = invoke(MemberLookup.method(2700864575241735770L, n), this, arguments);
                        arguments = MemberLookup.args((char) reportKeyHigh, (char) reportKeyMiddle, reportKeyLow, connection, t);
                        invoke(MemberLookup.method(2711606889645442758L, n), notifier, arguments);
                    }
                }
            }
            if (n > 0L) {
                if (previous == activeParticipant) {
                    return;
                }
                if (previous instanceof RemoteParticipant) {
                    final RemoteParticipant remoteParticipant = (RemoteParticipant) previous;
                    Object[] arguments = MemberLookup.args(remoteKey);
                    invoke(MemberLookup.method(2720497696892572943L, n), remoteParticipant, arguments);
                }
                else if (previous instanceof PresenterParticipant) {
                    Object[] arguments = MemberLookup.args(null, presenterKey);
                    invoke(MemberLookup.method(2671257992861549549L, n), (PresenterParticipant) previous, arguments);
                }
                else if (previous instanceof FollowerParticipant) {
                    Object[] arguments = MemberLookup.args(null, callbackKey);
                    invoke(MemberLookup.method(2670993865719898368L, n), (FollowerParticipant) previous, arguments);
                }
                else if (previous instanceof ObserverParticipant) {
                    Object[] arguments = MemberLookup.args(null, callbackKey);
                    invoke(MemberLookup.method(2670993865719898368L, n), (ObserverParticipant) previous, arguments);
                }
                return;
            }
            if (previous instanceof RemoteParticipant) {
                Object[] arguments = MemberLookup.args(null, callbackKey);
                invoke(MemberLookup.method(2670993865719898368L, n), (FollowerParticipant) previous, arguments);
            }
            else if (n >= 0L && previous instanceof ObserverParticipant) {
                Object[] arguments = MemberLookup.args(null, callbackKey);
                invoke(MemberLookup.method(2670993865719898368L, n), (ObserverParticipant) previous, arguments);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Collection<Cursor2<?>> getParticipants(long n) {
        try {
            Collection<Cursor2<?>> participants = (Collection<Cursor2<?>>) MemberLookup.field(8869347177097180815L, n)
                    .get(this);
            if (n >= 0L && participants == null) {
                Object[] arguments = MemberLookup.args(6);
                invoke(MemberLookup.method(8868945347518487626L, n), null, arguments);
            }
            return participants;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Cursor2<?> findParticipant(final Class<?> clazz, long n) {
        try {
            long participantsKey = n ^ 0x239d48815fccL;
            Object[] arguments = MemberLookup.args(participantsKey);
            Object participants = invoke(MemberLookup.method(2595425299450268006L, n), this, arguments);
            arguments = MemberLookup.noArgs();
            Iterator iterator = (Iterator) invoke(MemberLookup.method(2611847579924827000L, n), participants, arguments);
            while (true) {
                arguments = MemberLookup.noArgs();
                boolean hasNext = (Boolean) invoke(MemberLookup.method(2611737384056027778L, n), iterator, arguments);
                if (!hasNext) {
                    return null;
                }
                arguments = MemberLookup.noArgs();
                final Cursor2<?> participant = (Cursor2<?>) invoke(MemberLookup.method(2611708195590954002L, n), iterator,
                        arguments);
                if (n < 0L) {
                    return (Cursor2<?>) (Object) clazz;
                }
                if (clazz.isAssignableFrom(participant.getClass())) {
                    return (Cursor2<?>) clazz.cast(participant);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isNotFollowerParticipant(final Cursor2 cursor2) {
        return !(cursor2 instanceof FollowerParticipant);
    }

    private static boolean isNotOwnerParticipant(final Cursor2 cursor2) {
        return !(cursor2 instanceof OwnerParticipant);
    }

    // Codes 1 to 6 report a null return value, any other code a null argument.
    private static void throwNullViolation(final int n) {
        long key = 22998704484735L;
        final boolean returnValue = n == 1 || n == 2 || n == 3 || n == 4 || n == 5 || n == 6;
        final String format = returnValue
                ? decrypt(845401500 - 6019, -845401500 - 10650, (int) key)
                : decrypt(845401500 - 6020, -845401500 - -18286, (int) key);
        final Object[] formatArgs = new Object[returnValue ? 2 : 3];
        formatArgs[0] = returnValue
                ? decrypt(845401500 - 6013, -845401500 - 4098, (int) key)
                : decrypt(845401500 - 6014, 845401500 - 6990, (int) key);
        switch (n) {
            case 1: {
                formatArgs[1] = decrypt(845401500 - 6015, -845401500 - -13283, (int) key);
                break;
            }
            case 2: {
                formatArgs[1] = decrypt(845401500 - 6026, 845401500 - 10706, (int) key);
                break;
            }
            case 3: {
                formatArgs[1] = decrypt(845401500 - 6025, -845401500 - -6146, (int) key);
                break;
            }
            case 4: {
                formatArgs[1] = decrypt(845401500 - 6028, 845401500 + 883, (int) key);
                break;
            }
            case 5: {
                formatArgs[1] = decrypt(845401500 - 6027, -845401500 - 1144, (int) key);
                break;
            }
            case 6: {
                formatArgs[1] = decrypt(845401500 - 6022, -845401500 - -13310, (int) key);
                break;
            }
            default: {
                formatArgs[1] = decrypt(845401500 - 6016, 845401500 + 11472, (int) key);
                break;
            }
        }
        if (!returnValue) {
            formatArgs[2] = decrypt(845401500 - 6021, -845401500 - 416, (int) key);
        }
        final String message = String.format(format, formatArgs);
        if (returnValue) {
            throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    private static String decrypt(final int n, final int n2, final int n3) {
        final int index = (n ^ n3 ^ 0xffffc765) & 0xFFFF;
        if (decodedStrings[index] == null) {
            final char[] charArray = encodedStrings[index].toCharArray();
            int n4;
            switch (charArray[0] & '\u00ff') {
                case 0: {
                    n4 = 55;
                    break;
                }
                case 1: {
                    n4 = 187;
                    break;
                }
                case 2: {
                    n4 = 181;
                    break;
                }
                case 3: {
                    n4 = 231;
                    break;
                }
                case 4: {
                    n4 = 156;
                    break;
                }
                case 5: {
                    n4 = 188;
                    break;
                }
                case 6: {
                    n4 = 84;
                    break;
                }
                case 7: {
                    n4 = 215;
                    break;
                }
                case 8: {
                    n4 = 246;
                    break;
                }
                case 9: {
                    n4 = 51;
                    break;
                }
                case 10: {
                    n4 = 238;
                    break;
                }
                case 11: {
                    n4 = 165;
                    break;
                }
                case 12: {
                    n4 = 222;
                    break;
                }
                case 13: {
                    n4 = 182;
                    break;
                }
                case 14: {
                    n4 = 132;
                    break;
                }
                case 15: {
                    n4 = 228;
                    break;
                }
                case 16: {
                    n4 = 211;
                    break;
                }
                case 17: {
                    n4 = 183;
                    break;
                }
                case 18: {
                    n4 = 116;
                    break;
                }
                case 19: {
                    n4 = 61;
                    break;
                }
                case 20: {
                    n4 = 141;
                    break;
                }
                case 21: {
                    n4 = 91;
                    break;
                }
                case 22: {
                    n4 = 40;
                    break;
                }
                case 23: {
                    n4 = 174;
                    break;
                }
                case 24: {
                    n4 = 180;
                    break;
                }
                case 25: {
                    n4 = 53;
                    break;
                }
                case 26: {
                    n4 = 63;
                    break;
                }
                case 27: {
                    n4 = 224;
                    break;
                }
                case 28: {
                    n4 = 122;
                    break;
                }
                case 29: {
                    n4 = 168;
                    break;
                }
                case 30: {
                    n4 = 185;
                    break;
                }
                case 31: {
                    n4 = 167;
                    break;
                }
                case 32: {
                    n4 = 14;
                    break;
                }
                case 33: {
                    n4 = 155;
                    break;
                }
                case 34: {
                    n4 = 13;
                    break;
                }
                case 35: {
                    n4 = 216;
                    break;
                }
                case 36: {
                    n4 = 178;
                    break;
                }
                case 37: {
                    n4 = 57;
                    break;
                }
                case 38: {
                    n4 = 86;
                    break;
                }
                case 39: {
                    n4 = 115;
                    break;
                }
                case 40: {
                    n4 = 220;
                    break;
                }
                case 41: {
                    n4 = 45;
                    break;
                }
                case 42: {
                    n4 = 208;
                    break;
                }
                case 43: {
                    n4 = 74;
                    break;
                }
                case 44: {
                    n4 = 164;
                    break;
                }
                case 45: {
                    n4 = 207;
                    break;
                }
                case 46: {
                    n4 = 206;
                    break;
                }
                case 47: {
                    n4 = 210;
                    break;
                }
                case 48: {
                    n4 = 44;
                    break;
                }
                case 49: {
                    n4 = 205;
                    break;
                }
                case 50: {
                    n4 = 42;
                    break;
                }
                case 51: {
                    n4 = 214;
                    break;
                }
                case 52: {
                    n4 = 64;
                    break;
                }
                case 53: {
                    n4 = 15;
                    break;
                }
                case 54: {
                    n4 = 138;
                    break;
                }
                case 55: {
                    n4 = 235;
                    break;
                }
                case 56: {
                    n4 = 223;
                    break;
                }
                case 57: {
                    n4 = 18;
                    break;
                }
                case 58: {
                    n4 = 128;
                    break;
                }
                case 59: {
                    n4 = 172;
                    break;
                }
                case 60: {
                    n4 = 95;
                    break;
                }
                case 61: {
                    n4 = 227;
                    break;
                }
                case 62: {
                    n4 = 102;
                    break;
                }
                case 63: {
                    n4 = 83;
                    break;
                }
                case 64: {
                    n4 = 41;
                    break;
                }
                case 65: {
                    n4 = 189;
                    break;
                }
                case 66: {
                    n4 = 195;
                    break;
                }
                case 67: {
                    n4 = 82;
                    break;
                }
                case 68: {
                    n4 = 65;
                    break;
                }
                case 69: {
                    n4 = 99;
                    break;
                }
                case 70: {
                    n4 = 73;
                    break;
                }
                case 71: {
                    n4 = 175;
                    break;
                }
                case 72: {
                    n4 = 173;
                    break;
                }
                case 73: {
                    n4 = 125;
                    break;
                }
                case 74: {
                    n4 = 49;
                    break;
                }
                case 75: {
                    n4 = 75;
                    break;
                }
                case 76: {
                    n4 = 134;
                    break;
                }
                case 77: {
                    n4 = 251;
                    break;
                }
                case 78: {
                    n4 = 186;
                    break;
                }
                case 79: {
                    n4 = 101;
                    break;
                }
                case 80: {
                    n4 = 112;
                    break;
                }
                case 81: {
                    n4 = 212;
                    break;
                }
                case 82: {
                    n4 = 105;
                    break;
                }
                case 83: {
                    n4 = 35;
                    break;
                }
                case 84: {
                    n4 = 48;
                    break;
                }
                case 85: {
                    n4 = 252;
                    break;
                }
                case 86: {
                    n4 = 107;
                    break;
                }
                case 87: {
                    n4 = 147;
                    break;
                }
                case 88: {
                    n4 = 47;
                    break;
                }
                case 89: {
                    n4 = 190;
                    break;
                }
                case 90: {
                    n4 = 124;
                    break;
                }
                case 91: {
                    n4 = 3;
                    break;
                }
                case 92: {
                    n4 = 233;
                    break;
                }
                case 93: {
                    n4 = 25;
                    break;
                }
                case 94: {
                    n4 = 79;
                    break;
                }
                case 95: {
                    n4 = 109;
                    break;
                }
                case 96: {
                    n4 = 60;
                    break;
                }
                case 97: {
                    n4 = 21;
                    break;
                }
                case 98: {
                    n4 = 135;
                    break;
                }
                case 99: {
                    n4 = 103;
                    break;
                }
                case 100: {
                    n4 = 32;
                    break;
                }
                case 101: {
                    n4 = 16;
                    break;
                }
                case 102: {
                    n4 = 160;
                    break;
                }
                case 103: {
                    n4 = 249;
                    break;
                }
                case 104: {
                    n4 = 98;
                    break;
                }
                case 105: {
                    n4 = 192;
                    break;
                }
                case 106: {
                    n4 = 229;
                    break;
                }
                case 107: {
                    n4 = 203;
                    break;
                }
                case 108: {
                    n4 = 23;
                    break;
                }
                case 109: {
                    n4 = 9;
                    break;
                }
                case 110: {
                    n4 = 153;
                    break;
                }
                case 111: {
                    n4 = 93;
                    break;
                }
                case 112: {
                    n4 = 191;
                    break;
                }
                case 113: {
                    n4 = 7;
                    break;
                }
                case 114: {
                    n4 = 27;
                    break;
                }
                case 115: {
                    n4 = 157;
                    break;
                }
                case 116: {
                    n4 = 123;
                    break;
                }
                case 117: {
                    n4 = 114;
                    break;
                }
                case 118: {
                    n4 = 46;
                    break;
                }
                case 119: {
                    n4 = 131;
                    break;
                }
                case 120: {
                    n4 = 230;
                    break;
                }
                case 121: {
                    n4 = 10;
                    break;
                }
                case 122: {
                    n4 = 36;
                    break;
                }
                case 123: {
                    n4 = 152;
                    break;
                }
                case 124: {
                    n4 = 85;
                    break;
                }
                case 125: {
                    n4 = 70;
                    break;
                }
                case 126: {
                    n4 = 213;
                    break;
                }
                case 127: {
                    n4 = 62;
                    break;
                }
                case 128: {
                    n4 = 204;
                    break;
                }
                case 129: {
                    n4 = 240;
                    break;
                }
                case 130: {
                    n4 = 69;
                    break;
                }
                case 131: {
                    n4 = 253;
                    break;
                }
                case 132: {
                    n4 = 106;
                    break;
                }
                case 133: {
                    n4 = 221;
                    break;
                }
                case 134: {
                    n4 = 218;
                    break;
                }
                case 135: {
                    n4 = 30;
                    break;
                }
                case 136: {
                    n4 = 217;
                    break;
                }
                case 137: {
                    n4 = 127;
                    break;
                }
                case 138: {
                    n4 = 67;
                    break;
                }
                case 139: {
                    n4 = 201;
                    break;
                }
                case 140: {
                    n4 = 199;
                    break;
                }
                case 141: {
                    n4 = 58;
                    break;
                }
                case 142: {
                    n4 = 29;
                    break;
                }
                case 143: {
                    n4 = 111;
                    break;
                }
                case 144: {
                    n4 = 200;
                    break;
                }
                case 145: {
                    n4 = 236;
                    break;
                }
                case 146: {
                    n4 = 33;
                    break;
                }
                case 147: {
                    n4 = 108;
                    break;
                }
                case 148: {
                    n4 = 117;
                    break;
                }
                case 149: {
                    n4 = 12;
                    break;
                }
                case 150: {
                    n4 = 146;
                    break;
                }
                case 151: {
                    n4 = 137;
                    break;
                }
                case 152: {
                    n4 = 226;
                    break;
                }
                case 153: {
                    n4 = 243;
                    break;
                }
                case 154: {
                    n4 = 88;
                    break;
                }
                case 155: {
                    n4 = 202;
                    break;
                }
                case 156: {
                    n4 = 158;
                    break;
                }
                case 157: {
                    n4 = 248;
                    break;
                }
                case 158: {
                    n4 = 92;
                    break;
                }
                case 159: {
                    n4 = 143;
                    break;
                }
                case 160: {
                    n4 = 19;
                    break;
                }
                case 161: {
                    n4 = 17;
                    break;
                }
                case 162: {
                    n4 = 148;
                    break;
                }
                case 163: {
                    n4 = 90;
                    break;
                }
                case 164: {
                    n4 = 77;
                    break;
                }
                case 165: {
                    n4 = 100;
                    break;
                }
                case 166: {
                    n4 = 219;
                    break;
                }
                case 167: {
                    n4 = 198;
                    break;
                }
                case 168: {
                    n4 = 96;
                    break;
                }
                case 169: {
                    n4 = 28;
                    break;
                }
                case 170: {
                    n4 = 151;
                    break;
                }
                case 171: {
                    n4 = 34;
                    break;
                }
                case 172: {
                    n4 = 162;
                    break;
                }
                case 173: {
                    n4 = 76;
                    break;
                }
                case 174: {
                    n4 = 170;
                    break;
                }
                case 175: {
                    n4 = 254;
                    break;
                }
                case 176: {
                    n4 = 89;
                    break;
                }
                case 177: {
                    n4 = 66;
                    break;
                }
                case 178: {
                    n4 = 232;
                    break;
                }
                case 179: {
                    n4 = 22;
                    break;
                }
                case 180: {
                    n4 = 118;
                    break;
                }
                case 181: {
                    n4 = 241;
                    break;
                }
                case 182: {
                    n4 = 97;
                    break;
                }
                case 183: {
                    n4 = 237;
                    break;
                }
                case 184: {
                    n4 = 119;
                    break;
                }
                case 185: {
                    n4 = 255;
                    break;
                }
                case 186: {
                    n4 = 196;
                    break;
                }
                case 187: {
                    n4 = 5;
                    break;
                }
                case 188: {
                    n4 = 52;
                    break;
                }
                case 189: {
                    n4 = 161;
                    break;
                }
                case 190: {
                    n4 = 171;
                    break;
                }
                case 191: {
                    n4 = 39;
                    break;
                }
                case 192: {
                    n4 = 225;
                    break;
                }
                case 193: {
                    n4 = 250;
                    break;
                }
                case 194: {
                    n4 = 2;
                    break;
                }
                case 195: {
                    n4 = 43;
                    break;
                }
                case 196: {
                    n4 = 159;
                    break;
                }
                case 197: {
                    n4 = 0;
                    break;
                }
                case 198: {
                    n4 = 80;
                    break;
                }
                case 199: {
                    n4 = 179;
                    break;
                }
                case 200: {
                    n4 = 110;
                    break;
                }
                case 201: {
                    n4 = 247;
                    break;
                }
                case 202: {
                    n4 = 154;
                    break;
                }
                case 203: {
                    n4 = 50;
                    break;
                }
                case 204: {
                    n4 = 121;
                    break;
                }
                case 205: {
                    n4 = 244;
                    break;
                }
                case 206: {
                    n4 = 166;
                    break;
                }
                case 207: {
                    n4 = 176;
                    break;
                }
                case 208: {
                    n4 = 184;
                    break;
                }
                case 209: {
                    n4 = 130;
                    break;
                }
                case 210: {
                    n4 = 59;
                    break;
                }
                case 211: {
                    n4 = 26;
                    break;
                }
                case 212: {
                    n4 = 242;
                    break;
                }
                case 213: {
                    n4 = 139;
                    break;
                }
                case 214: {
                    n4 = 193;
                    break;
                }
                case 215: {
                    n4 = 129;
                    break;
                }
                case 216: {
                    n4 = 150;
                    break;
                }
                case 217: {
                    n4 = 56;
                    break;
                }
                case 218: {
                    n4 = 144;
                    break;
                }
                case 219: {
                    n4 = 78;
                    break;
                }
                case 220: {
                    n4 = 4;
                    break;
                }
                case 221: {
                    n4 = 11;
                    break;
                }
                case 222: {
                    n4 = 94;
                    break;
                }
                case 223: {
                    n4 = 209;
                    break;
                }
                case 224: {
                    n4 = 38;
                    break;
                }
                case 225: {
                    n4 = 126;
                    break;
                }
                case 226: {
                    n4 = 120;
                    break;
                }
                case 227: {
                    n4 = 169;
                    break;
                }
                case 228: {
                    n4 = 239;
                    break;
                }
                case 229: {
                    n4 = 113;
                    break;
                }
                case 230: {
                    n4 = 140;
                    break;
                }
                case 231: {
                    n4 = 163;
                    break;
                }
                case 232: {
                    n4 = 104;
                    break;
                }
                case 233: {
                    n4 = 20;
                    break;
                }
                case 234: {
                    n4 = 245;
                    break;
                }
                case 235: {
                    n4 = 234;
                    break;
                }
                case 236: {
                    n4 = 24;
                    break;
                }
                case 237: {
                    n4 = 149;
                    break;
                }
                case 238: {
                    n4 = 87;
                    break;
                }
                case 239: {
                    n4 = 8;
                    break;
                }
                case 240: {
                    n4 = 54;
                    break;
                }
                case 241: {
                    n4 = 177;
                    break;
                }
                case 242: {
                    n4 = 6;
                    break;
                }
                case 243: {
                    n4 = 197;
                    break;
                }
                case 244: {
                    n4 = 145;
                    break;
                }
                case 245: {
                    n4 = 71;
                    break;
                }
                case 246: {
                    n4 = 194;
                    break;
                }
                case 247: {
                    n4 = 81;
                    break;
                }
                case 248: {
                    n4 = 142;
                    break;
                }
                case 249: {
                    n4 = 133;
                    break;
                }
                case 250: {
                    n4 = 136;
                    break;
                }
                case 251: {
                    n4 = 31;
                    break;
                }
                case 252: {
                    n4 = 68;
                    break;
                }
                case 253: {
                    n4 = 72;
                    break;
                }
                case 254: {
                    n4 = 1;
                    break;
                }
                default: {
                    n4 = 37;
                    break;
                }
            }
            final int n5 = n4;
            final int n6 = n2 ^ n3;
            int n7 = (n6 & 0xff) - n5;
            if (n7 < 0) {
                n7 += 256;
            }
            int n8 = ((n6 & 0xffff) >>> 8) - n5;
            if (n8 < 0) {
                n8 += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ n7);
                    n7 = ((n7 >>> 3 | n7 << 5) ^ charArray[i]) & 0xff;
                }
                else {
                    charArray[i] = (char) (charArray[i] ^ n8);
                    n8 = ((n8 >>> 3 | n8 << 5) ^ charArray[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    // Unwraps the target exception so callers see the original failure.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
