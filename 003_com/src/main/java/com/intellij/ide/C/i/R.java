package com.intellij.ide.C.i;

import com.intellij.ide.C.T;
import com.intellij.ide.C.W.C3;
import com.intellij.ide.C.W.CO;
import com.intellij.ide.C.W.Cd;
import com.intellij.ide.C.W.Cv;
import com.intellij.ide.C.W.K;
import com.intellij.ide.C.W.L;
import com.intellij.ide.C.W.Q;
import com.intellij.ide.C.W.S;
import com.intellij.ide.C.W.WK;
import com.intellij.ide.C.W.Wj;
import com.intellij.ide.C.W.g;
import com.intellij.ide.C.W.p;
import com.intellij.ide.C.f;
import com.intellij.ide.C.j;
import com.jetbrains.codeWithMe.model.k;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class R implements f {

    private final T W;

    private final Date Z_2;

    private final int C;

    private final Wj i;

    private final String F;

    private final boolean R;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the two length-prefixed string tables into encodedStrings.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\b';
        int position = -1;
        int key = 122;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u0015';
            position = -1;
            key = 42;
        }
        encodedStrings = strings;
        decodedStrings = new String[14];
    }

    public R(@NotNull final i item, @Nullable final String providedSerialNumber, @NotNull final long paramLong,
            @NotNull final File metaInfFolder) {
        try {
            final long secondConst = paramLong ^ 0x377b590f044fL;
            final long thirdConst = paramLong ^ 0x6c83b1d0942eL;
            final long settingsKey = paramLong ^ 0xbd581fd73c6L;
            final int fourthConst = (int) (settingsKey >>> 48);
            final int fifthConst = (int) (settingsKey << 16 >>> 48);
            final int sixthConst = (int) (settingsKey << 32 >>> 32);
            final long seventhConst = paramLong ^ 0x68a1750d5038L;
            final int eightConst = (int) (seventhConst >>> 48);
            final int ninethConst = (int) (seventhConst << 16 >>> 48);
            final int tenthConst = (int) (seventhConst << 32 >>> 32);
            final long eleventhConst = paramLong ^ 0x58f87cd910a0L;
            final long twelwethConst = paramLong ^ 0x3fc713c6f3aL;
            final long thirteenthConst = paramLong ^ 0x69bc757c01e8L;
            final long fourteenthConst = paramLong ^ 0x325b811aaa03L;
            final int fifteenthConst = (int) (fourteenthConst >>> 48);
            final int sixteenthConst = (int) (fourteenthConst << 16 >>> 48);
            final int seventeenthConst = (int) (fourteenthConst << 32 >>> 32);
            final long eighteenthConst = paramLong ^ 0x1fe9d580d3c6L;
            final CodeWithMeGuestBundle[] bundles = Z.C();
            if (item == null) {
                C(1);
            }
            if (metaInfFolder == null) {
                C(2);
            }
            final Object[] nmArgs = k.a(secondConst);
            final Method nmMethod = k.d(-4039667111219956260L, paramLong);
            Object nm;
            try {
                nm = nmMethod.invoke(item, nmArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] cdArgs = k.a(thirdConst);
            final Method cdMethod = k.d(-4303141652153763311L, paramLong);
            Object cd;
            try {
                cd = cdMethod.invoke(item, cdArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] settingsArgs = k.a(nm, cd, (char) fourthConst, (char) fifthConst, sixthConst);
            final Method settingsMethod = k.d(-4275904438503044710L, paramLong);
            T settings;
            try {
                settings = (T) settingsMethod.invoke(null, settingsArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.W = settings;
            final Object[] ldArgs = k.a((char) eightConst, (char) ninethConst, tenthConst);
            final Method ldMethod = k.d(-4302941199235902668L, paramLong);
            Date ld;
            try {
                ld = (Date) ldMethod.invoke(item, ldArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date creationDate = ld;
            if (bundles == null) {
                creationDate = creationDate != null ? ld : new Date();
            }
            this.Z_2 = creationDate;
            this.F = ((ld != null) ? new SimpleDateFormat(decodeString(-323611830 - 32759, 323611830 + 25019, (int) paramLong),
                    Locale.US).format(ld) : "");
            final Object[] enabledArgs = k.a(eleventhConst);
            final Method enabledMethod = k.d(-4067051554114102294L, paramLong);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(item, enabledArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.R = enabled;
            final Object[] limitArgs = k.a(twelwethConst);
            final Method limitMethod = k.d(-4303043360620452261L, paramLong);
            int limit;
            try {
                limit = (Integer) limitMethod.invoke(item, limitArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (bundles == null && limit == 0) {
                try {
                    final Object[] args = k.a(k.c(-4301081792332066621L, paramLong).get(this), thirteenthConst);
                    final Method computeMethod = k.d(-4069152403051783541L, paramLong);
                    try {
                        limit = (Integer) computeMethod.invoke(null, args);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (final Throwable ignored) {
                    // the limit keeps the value read from the item
                }
            }
            this.C = bundles == null ? limit : 0;
            final Object settingsValue = k.c(-4302733104410242929L, paramLong).get(this);
            final Object[] companyArgs = k.a((char) fifteenthConst, (char) sixteenthConst, seventeenthConst);
            final Method companyMethod = k.d(-4059492427950944088L, paramLong);
            String companyName;
            try {
                companyName = (String) companyMethod.invoke(settingsValue, companyArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            final String mainSignaturePath = new File(metaInfFolder,
                    decodeString(-323611830 - 32760, 323611830 + 18168, (int) paramLong) + companyName
                            + decodeString(-323611830 - 32761, -323611830 - 7983, (int) paramLong)).getAbsolutePath();
            this.i = new WK((T) k.c(-4302733104410242929L, paramLong).get(this),
                    (Date) k.c(-4301081792332066621L, paramLong).get(this), eighteenthConst,
                    (Date) k.c(-4301081792332066621L, paramLong).get(this),
                    providedSerialNumber, mainSignaturePath, mainSignaturePath);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean C_5(final long paramLong) {
        try {
            return k.c(-3670783616631028881L, paramLong).getBoolean(this);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public com.intellij.C.C.Z C(final char char7, final String encodingName, final char char2, final int char3) {
        final long paramLong = (long) char7 << 48 | (long) char2 << 48 >>> 16 | (long) char3 << 32 >>> 32;
        final long secondConst = paramLong ^ 0x20bad82aff20L;
        final int thirdConst = (int) (secondConst >>> 48);
        final int fourthConst = (int) (secondConst << 16 >>> 48);
        final int fifthConst = (int) (secondConst << 32 >>> 32);
        final long sixthConst = paramLong ^ 0x3e95db601a65L;
        try {
            final Object settings = k.c(-7968400560734861908L, paramLong).get(this);
            final Object[] args = k.a((char) thirdConst, (char) fourthConst, fifthConst);
            final Method method = k.d(-7887250161206246005L, paramLong);
            String text;
            try {
                text = (String) method.invoke(settings, args);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Cd(encodingName,
                    text,
                    sixthConst,
                    (Date) k.c(-7967872674127559200L, paramLong).get(this),
                    (Date) k.c(-7967872674127559200L, paramLong).get(this));
        } catch (final Throwable t) {
            return null;
        }
    }

    @Override
    public Cv C(final String typesXML, final long paramLong, final String s, final String s2, final int n, final String string, final char char7, final char char2, final String s3,
            final int n2, final String s4) {
        final long paramLong5 = ((long) char7 << 48 | (long) char2 << 48 >>> 16 | (long) n2 << 32 >>> 32) ^ 0x708f581a860cL;
        return new Cv((char) (int) (paramLong5 >>> 48),
                typesXML, paramLong,
                s, s2, n, (char) (int) (paramLong5 << 16 >>> 48),
                string, s3, s4, (int) (paramLong5 << 32 >>> 32));
    }

    @Override
    public j C() {
        return (value) -> {
            try {
                final long paramLong = 38211441067117L;
                final long secondConst = paramLong ^ 0x36845e620e5fL;
                final long thirdConst = paramLong ^ 0x14c1f30c6d88L;
                final long textKey = paramLong ^ 0x4ba4a6f068ddL;
                final int fourthConst = (int) (textKey >>> 48);
                final int fifthConst = (int) (textKey << 16 >>> 48);
                final int sixthConst = (int) (textKey << 32 >>> 32);
                final long seventhConst = paramLong ^ 0x7b04f5da0ab4L;
                final long eightConst = paramLong ^ 0x64933d183c3aL;
                final long ninethConst = paramLong ^ 0x6537b4486489L;
                final long tenthConst = paramLong ^ 0x5d7da4265bfL;
                final long eleventhConst = paramLong ^ 0x19dcd10f7612L;
                final long twelwethConst = paramLong ^ 0x1776ae410bc3L;
                final int thirteenthConst = (int) (twelwethConst >>> 48);
                final int fourteenthConst = (int) (twelwethConst << 16 >>> 48);
                final int fifteenthConst = (int) (twelwethConst << 32 >>> 32);
                final long settingsKey = paramLong ^ 0x4f3bb8c6ebf8L;
                final int sixteenthConst = (int) (settingsKey >>> 48);
                final int seventeenthConst = (int) (settingsKey << 16 >>> 48);
                final int eighteenthConst = (int) (settingsKey << 32 >>> 32);
                final long formatKey = paramLong ^ 0x79732c457eb4L;
                final int nineteenthConst = (int) (formatKey >>> 48);
                final int twentiesConst = (int) (formatKey << 16 >>> 48);
                final int twentiesConst2 = (int) (formatKey << 32 >>> 32);
                final CodeWithMeGuestBundle[] bundles = Z.C();
                final boolean instanceOf = value instanceof C3;
                if (bundles != null) {
                    return instanceOf;
                }
                if (instanceOf) {
                    final Object[] checkArgs = k.a(secondConst);
                    final Method checkMethod = k.d(385437495660318426L, paramLong);
                    boolean checked;
                    try {
                        checked = (Boolean) checkMethod.invoke(value, checkArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!checked) {
                        return true;
                    }
                    throw new Q();
                }
                if (value instanceof L) {
                    final L l = (L) value;
                    final Object[] holderArgs = k.a(thirdConst);
                    final Method holderMethod = k.d(387284262083512088L, paramLong);
                    Object holder;
                    try {
                        holder = holderMethod.invoke(l, holderArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object settings = k.c(475102234036310609L, paramLong).get(this);
                    final Object[] textArgs = k.a((char) fourthConst, (char) fifthConst, sixthConst);
                    final Method textMethod = k.d(393977943580365430L, paramLong);
                    String text;
                    try {
                        text = (String) textMethod.invoke(settings, textArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] matchArgs = k.a(seventhConst, new p(text));
                    final Method matchMethod = k.d(386772378808599118L, paramLong);
                    Object matched;
                    try {
                        matched = matchMethod.invoke(holder, matchArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!Boolean.TRUE.equals(matched)) {
                        throw new S(decodeString(-882887520 + -(char) -7406, -883018590 - -(char) -13073, (int) paramLong));
                    }
                    final Object[] checkArgs = k.a(secondConst);
                    final Method checkMethod = k.d(385437495660318426L, paramLong);
                    boolean checked;
                    try {
                        checked = (Boolean) checkMethod.invoke(value, checkArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!checked) {
                        return true;
                    }
                    final Object[] secondHolderArgs = k.a(thirdConst);
                    final Method secondHolderMethod = k.d(387284262083512088L, paramLong);
                    Object secondHolder;
                    try {
                        secondHolder = secondHolderMethod.invoke(l, secondHolderArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] emptyMatchArgs = k.a(seventhConst, new K());
                    final Method emptyMatchMethod = k.d(386772378808599118L, paramLong);
                    Object emptyMatched;
                    try {
                        emptyMatched = emptyMatchMethod.invoke(secondHolder, emptyMatchArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (Boolean.TRUE.equals(emptyMatched)) {
                        throw new Q();
                    }
                    final Object[] dateArgs = k.a(eightConst);
                    final Method dateMethod = k.d(364448331465045667L, paramLong);
                    Date date;
                    try {
                        date = (Date) dateMethod.invoke(value, dateArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new g(date, ninethConst);
                }
                if (!(value instanceof Cv)) {
                    return false;
                }
                final Cv marker = (Cv) value;
                final Object[] validArgs = k.a(tenthConst);
                final Method validMethod = k.d(377166274570362355L, paramLong);
                boolean valid;
                try {
                    valid = (Boolean) validMethod.invoke(marker, validArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!valid) {
                    return false;
                }
                final Object[] nameArgs = k.a(eleventhConst);
                final Method nameMethod = k.d(461635302193508645L, paramLong);
                String name;
                try {
                    name = (String) nameMethod.invoke(marker, nameArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final CO tmpCtx = new CO(name);
                final Object[] expectedArgs = k.a((char) thirteenthConst, (char) fourteenthConst, fifteenthConst);
                final Method expectedMethod = k.d(486043517019195568L, paramLong);
                String s;
                try {
                    s = (String) expectedMethod.invoke(tmpCtx, expectedArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (s != null) {
                    final Object[] settingsArgs = k.a((char) sixteenthConst, (char) seventeenthConst, eighteenthConst);
                    final Method settingsMethod = k.d(474587518918885118L, paramLong);
                    Object settings;
                    try {
                        settings = settingsMethod.invoke(this, settingsArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] textArgs = k.a((char) fourthConst, (char) fifthConst, sixthConst);
                    final Method textMethod = k.d(393977943580365430L, paramLong);
                    Object text;
                    try {
                        text = textMethod.invoke(settings, textArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] actualArgs = k.a((char) nineteenthConst, (char) twentiesConst, text, twentiesConst2);
                    final Method actualMethod = k.d(459971959641578546L, paramLong);
                    String actual;
                    try {
                        actual = (String) actualMethod.invoke(null, actualArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (s.equals(actual)) {
                        return false;
                    }
                }
                throw new S(decodeString(-882887520 + -(char) -7401, -883018590 - -(char) -11312, (int) paramLong));
            } catch (final Throwable t) {
                throw rethrow(t);
            }
        };
    }

    @Override
    public Wj C_4(final long paramLong) {
        try {
            return (Wj) k.c(7044443792890400070L, paramLong).get(this);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int C_3(final long paramLong) {
        try {
            return k.c(-7479031799172035086L, paramLong).getInt(this);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    public T C(final char char1, final char char2, final int n) {
        try {
            final long l = (long) char1 << 48 | (long) char2 << 48 >>> 16 | (long) n << 32 >>> 32;
            final T t2 = (T) k.c(-1337663865105909335L, l).get(this);
            if (t2 == null) {
                final Object[] args = k.a(3);
                final Method method = k.d(-1339499064133609667L, l);
                try {
                    method.invoke(null, args);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return t2;
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @NotNull
    public Date W(final long paramLong) {
        try {
            final Date date2 = (Date) k.c(7911178974753143110L, paramLong).get(this);
            if (paramLong >= 0L && date2 == null) {
                final Object[] args = k.a(4);
                final Method method = k.d(7911216848918779806L, paramLong);
                try {
                    method.invoke(null, args);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return date2;
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    private static void C(final int n) {
        try {
            final long paramLong = 80363466980058L;
            final CodeWithMeGuestBundle[] bundles = Z.C();
            String format;
            switch (n) {
                case 3:
                case 4:
                    format = decodeString(333835290 + (char) -15582, 333835290 + (char) -19088,
                            (int) paramLong);
                    break;
                default:
                    format = decodeString(333835290 + (char) -15579, -333835290 + -(char) -14263,
                            (int) paramLong);
                    break;
            }
            int argCount;
            if (bundles != null) {
                argCount = n;
            } else {
                switch (n) {
                    case 3:
                    case 4:
                        argCount = 2;
                        break;
                    default:
                        argCount = 3;
                        break;
                }
            }
            final Object[] args2 = new Object[argCount];
            if (bundles == null) {
                switch (n) {
                    case 2:
                        args2[0] = decodeString(333835290 + (char) -15592,
                                -333835290 + -(char) -15663, (int) paramLong);
                        break;
                    case 3:
                    case 4:
                        args2[0] = decodeString(333835290 + (char) -15591,
                                -333835290 + -(char) -8551, (int) paramLong);
                        break;
                    default:
                        args2[0] = decodeString(333835290 + (char) -15581,
                                -333835290 + -(char) -9262, (int) paramLong);
                        break;
                }
            }
            switch (n) {
                case 3:
                    args2[1] = decodeString(333835290 + (char) -15593, 333835290 + (char) -21082,
                            (int) paramLong);
                    break;
                case 4:
                    args2[1] = decodeString(333835290 + (char) -15588, 333835290 + (char) -14575,
                            (int) paramLong);
                    break;
                default:
                    args2[1] = decodeString(333835290 + (char) -15594, -333835290 + -(char) -14320,
                            (int) paramLong);
                    if (bundles != null) {
                        args2[1] = decodeString(333835290 + (char) -15593, 333835290 + (char) -21082,
                                (int) paramLong);
                    }
                    break;
            }
            switch (n) {
                case 3:
                case 4:
                    break;
                default:
                    args2[2] = decodeString(333835290 + (char) -15587, 333835290 + (char) -18821,
                            (int) paramLong);
                    break;
            }
            final String s = String.format(format, args2);
            RuntimeException exception;
            switch (n) {
                case 3:
                case 4:
                    exception = new IllegalStateException(s);
                    break;
                default:
                    exception = new IllegalArgumentException(s);
                    break;
            }
            throw exception;
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes one entry of the string table and caches the result.
    private static String decodeString(final int index, final int seed, final int key) {
        final int slot = (index ^ key ^ 0x55e0) & 0xffff;
        if (decodedStrings[slot] == null) {
            final char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 76; break;
                case 1: shift = 125; break;
                case 2: shift = 24; break;
                case 3: shift = 64; break;
                case 4: shift = 214; break;
                case 5: shift = 236; break;
                case 6: shift = 55; break;
                case 7: shift = 204; break;
                case 8: shift = 68; break;
                case 9: shift = 202; break;
                case 10: shift = 5; break;
                case 11: shift = 62; break;
                case 12: shift = 153; break;
                case 13: shift = 22; break;
                case 14: shift = 148; break;
                case 15: shift = 60; break;
                case 16: shift = 198; break;
                case 17: shift = 209; break;
                case 18: shift = 121; break;
                case 19: shift = 159; break;
                case 20: shift = 26; break;
                case 21: shift = 128; break;
                case 22: shift = 67; break;
                case 23: shift = 102; break;
                case 24: shift = 8; break;
                case 25: shift = 230; break;
                case 26: shift = 180; break;
                case 27: shift = 224; break;
                case 28: shift = 11; break;
                case 29: shift = 231; break;
                case 30: shift = 109; break;
                case 31: shift = 73; break;
                case 32: shift = 83; break;
                case 33: shift = 65; break;
                case 34: shift = 168; break;
                case 35: shift = 61; break;
                case 36: shift = 135; break;
                case 37: shift = 101; break;
                case 38: shift = 177; break;
                case 39: shift = 243; break;
                case 40: shift = 12; break;
                case 41: shift = 211; break;
                case 42: shift = 25; break;
                case 43: shift = 241; break;
                case 44: shift = 223; break;
                case 45: shift = 0; break;
                case 46: shift = 53; break;
                case 47: shift = 99; break;
                case 48: shift = 196; break;
                case 49: shift = 194; break;
                case 50: shift = 163; break;
                case 51: shift = 233; break;
                case 52: shift = 51; break;
                case 53: shift = 212; break;
                case 54: shift = 27; break;
                case 55: shift = 71; break;
                case 56: shift = 108; break;
                case 57: shift = 78; break;
                case 58: shift = 88; break;
                case 59: shift = 82; break;
                case 60: shift = 100; break;
                case 61: shift = 251; break;
                case 62: shift = 255; break;
                case 63: shift = 235; break;
                case 64: shift = 225; break;
                case 65: shift = 187; break;
                case 66: shift = 18; break;
                case 67: shift = 54; break;
                case 68: shift = 185; break;
                case 69: shift = 205; break;
                case 70: shift = 158; break;
                case 71: shift = 21; break;
                case 72: shift = 30; break;
                case 73: shift = 162; break;
                case 74: shift = 15; break;
                case 75: shift = 229; break;
                case 76: shift = 222; break;
                case 77: shift = 58; break;
                case 78: shift = 208; break;
                case 79: shift = 199; break;
                case 80: shift = 113; break;
                case 81: shift = 164; break;
                case 82: shift = 123; break;
                case 83: shift = 70; break;
                case 84: shift = 181; break;
                case 85: shift = 63; break;
                case 86: shift = 170; break;
                case 87: shift = 118; break;
                case 88: shift = 130; break;
                case 89: shift = 49; break;
                case 90: shift = 4; break;
                case 91: shift = 45; break;
                case 92: shift = 141; break;
                case 93: shift = 134; break;
                case 94: shift = 103; break;
                case 95: shift = 218; break;
                case 96: shift = 129; break;
                case 97: shift = 244; break;
                case 98: shift = 90; break;
                case 99: shift = 228; break;
                case 100: shift = 33; break;
                case 101: shift = 74; break;
                case 102: shift = 16; break;
                case 103: shift = 41; break;
                case 104: shift = 167; break;
                case 105: shift = 132; break;
                case 106: shift = 201; break;
                case 107: shift = 95; break;
                case 108: shift = 252; break;
                case 109: shift = 97; break;
                case 110: shift = 91; break;
                case 111: shift = 156; break;
                case 112: shift = 133; break;
                case 113: shift = 23; break;
                case 114: shift = 115; break;
                case 115: shift = 221; break;
                case 116: shift = 206; break;
                case 117: shift = 17; break;
                case 118: shift = 14; break;
                case 119: shift = 93; break;
                case 120: shift = 122; break;
                case 121: shift = 154; break;
                case 122: shift = 87; break;
                case 123: shift = 10; break;
                case 124: shift = 112; break;
                case 125: shift = 7; break;
                case 126: shift = 197; break;
                case 127: shift = 210; break;
                case 128: shift = 219; break;
                case 129: shift = 254; break;
                case 130: shift = 248; break;
                case 131: shift = 119; break;
                case 132: shift = 238; break;
                case 133: shift = 192; break;
                case 134: shift = 149; break;
                case 135: shift = 143; break;
                case 136: shift = 32; break;
                case 137: shift = 9; break;
                case 138: shift = 35; break;
                case 139: shift = 92; break;
                case 140: shift = 253; break;
                case 141: shift = 86; break;
                case 142: shift = 232; break;
                case 143: shift = 114; break;
                case 144: shift = 142; break;
                case 145: shift = 48; break;
                case 146: shift = 96; break;
                case 147: shift = 215; break;
                case 148: shift = 3; break;
                case 149: shift = 182; break;
                case 150: shift = 80; break;
                case 151: shift = 227; break;
                case 152: shift = 152; break;
                case 153: shift = 106; break;
                case 154: shift = 44; break;
                case 155: shift = 239; break;
                case 156: shift = 85; break;
                case 157: shift = 237; break;
                case 158: shift = 146; break;
                case 159: shift = 190; break;
                case 160: shift = 110; break;
                case 161: shift = 245; break;
                case 162: shift = 145; break;
                case 163: shift = 50; break;
                case 164: shift = 161; break;
                case 165: shift = 213; break;
                case 166: shift = 20; break;
                case 167: shift = 52; break;
                case 168: shift = 19; break;
                case 169: shift = 127; break;
                case 170: shift = 124; break;
                case 171: shift = 234; break;
                case 172: shift = 216; break;
                case 173: shift = 165; break;
                case 174: shift = 242; break;
                case 175: shift = 179; break;
                case 176: shift = 57; break;
                case 177: shift = 166; break;
                case 178: shift = 188; break;
                case 179: shift = 160; break;
                case 180: shift = 89; break;
                case 181: shift = 246; break;
                case 182: shift = 191; break;
                case 183: shift = 136; break;
                case 184: shift = 200; break;
                case 185: shift = 172; break;
                case 186: shift = 42; break;
                case 187: shift = 36; break;
                case 188: shift = 98; break;
                case 189: shift = 240; break;
                case 190: shift = 120; break;
                case 191: shift = 220; break;
                case 192: shift = 184; break;
                case 193: shift = 126; break;
                case 194: shift = 176; break;
                case 195: shift = 178; break;
                case 196: shift = 2; break;
                case 197: shift = 144; break;
                case 198: shift = 107; break;
                case 199: shift = 59; break;
                case 200: shift = 79; break;
                case 201: shift = 217; break;
                case 202: shift = 66; break;
                case 203: shift = 139; break;
                case 204: shift = 47; break;
                case 205: shift = 6; break;
                case 206: shift = 226; break;
                case 207: shift = 105; break;
                case 208: shift = 31; break;
                case 209: shift = 174; break;
                case 210: shift = 195; break;
                case 211: shift = 43; break;
                case 212: shift = 249; break;
                case 213: shift = 189; break;
                case 214: shift = 40; break;
                case 215: shift = 140; break;
                case 216: shift = 151; break;
                case 217: shift = 84; break;
                case 218: shift = 131; break;
                case 219: shift = 104; break;
                case 220: shift = 171; break;
                case 221: shift = 72; break;
                case 222: shift = 81; break;
                case 223: shift = 137; break;
                case 224: shift = 147; break;
                case 225: shift = 56; break;
                case 226: shift = 29; break;
                case 227: shift = 111; break;
                case 228: shift = 94; break;
                case 229: shift = 46; break;
                case 230: shift = 193; break;
                case 231: shift = 138; break;
                case 232: shift = 69; break;
                case 233: shift = 37; break;
                case 234: shift = 1; break;
                case 235: shift = 28; break;
                case 236: shift = 34; break;
                case 237: shift = 117; break;
                case 238: shift = 169; break;
                case 239: shift = 186; break;
                case 240: shift = 39; break;
                case 241: shift = 38; break;
                case 242: shift = 173; break;
                case 243: shift = 77; break;
                case 244: shift = 183; break;
                case 245: shift = 203; break;
                case 246: shift = 207; break;
                case 247: shift = 150; break;
                case 248: shift = 155; break;
                case 249: shift = 247; break;
                case 250: shift = 175; break;
                case 251: shift = 75; break;
                case 252: shift = 157; break;
                case 253: shift = 13; break;
                case 254: shift = 250; break;
                default: shift = 116; break;
            }
            final int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                final char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
