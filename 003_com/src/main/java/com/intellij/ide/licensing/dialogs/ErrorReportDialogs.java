/*
 * Implements the ErrorDialogs callbacks that tell the user about licensing problems. It shows
 * modal error and choice dialogs, builds lists of notice lines for a certificate, and opens
 * addresses in the browser when the chosen button calls for it. Each user-visible text comes from
 * decrypt(), which decodes one entry of a 36-slot table filled once by the static initializer and
 * caches the result. Collaborators are reached through MemberLookup with numeric member ids, and
 * the keys passed to them are derived by XOR from a caller key, or from a fixed local key inside
 * the dialog lambdas. Because decrypt computes its table slot and its XOR keys from the numbers it
 * is given, changing any constant passed to it changes which text comes out.
 */
package com.intellij.ide.licensing.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Connection;
import com.intellij.ide.licensing.ErrorDialogs;
import com.intellij.ide.remote.ErrorEntry;
import com.intellij.ide.remote.ErrorThrowable;
import com.intellij.ide.remote.LicenseInfo;
import com.intellij.ide.remote.LicenseVerifier;
import com.intellij.ide.remote.Marker;
import com.intellij.ide.remote.ReportMessage;
import com.intellij.license.core.Channel;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Each overriding method carries out one ErrorDialogs callback. The only per-instance state is the
 * provider object set by the constructor; the two string tables are static and shared by all
 * instances.
 */
public class ErrorReportDialogs implements ErrorDialogs {
    /**
     * Provider passed to the constructor. The browse and describe methods read an object from a
     * field of this instance through MemberLookup and ask it for the address to open: a
     * per-connection address when a connection id is supplied, otherwise a default one.
     */
    protected UrlProvider helper;
    /**
     * Encoded text entries in table order, 36 of them. The static initializer fills this array
     * once, and decrypt reads an entry only the first time its slot is requested.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Decoded cache, parallel to ENCRYPTED_STRINGS and the same length. Each slot stays null until
     * decrypt first decodes it, then holds the interned result for all later calls.
     */
    private static final String[] DECRYPTED_STRINGS;

    // Decodes the packed string table used by decrypt().
    static {
        // Receives one decoded chunk per slot; count is the next free index. The initializer
        // finishes only after the second data block runs out, at which point this array becomes
        // ENCRYPTED_STRINGS.
        String[] strings = new String[36];
        int count = 0;
        String data = "";
        // The length is cached so the bound checks at 73 and 82 don't call length() again after
        // each chunk.
        int dataLength = ""
                .length();
        // The char literal serves as a number: the first chunk is '<', that is 60 chars long.
        // After that, the length of each later chunk is read from the char that follows the
        // previous chunk, so data is laid out as chars, length, chars, length and so on.
        char chunkLength = '<';
        // Starts one before the data so the increment at 49 lands on index 0. Trace: the first
        // chunk is data[0..60); position += 60 then gives 60, the length char is read there, and
        // the next pass increments to 61 so the following chunk starts past that length char.
        int position = -1;
        outer:
        while (true) {
            // XOR seed for every chunk of the first block. Because `continue outer` comes back
            // here, each chunk of the first block starts again with seed 119 and stage -1.
            int seed = 119;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            // Stage -1 routes finished chunks to the default case (first block). Stage 0, set at
            // 96, routes them to case 0 (second block).
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int decoded;
                // Either start value XORs each char exactly once. A one-char chunk begins at 0, so
                // its only char is XORed before the first completion check. A longer chunk begins
                // at 1, so the check runs first, sees index 0 below the limit, clears the flag and
                // then XORs.
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                // Alternates between a completion check (decoded != 0) and one XOR step (decoded
                // == 0) until index reaches the chunk length.
                while (true) {
                    if (decoded != 0) {
                        if (limit <= index) {
                            // buffer is the same array as chars, decoded in place, so the new
                            // String holds the fully decoded chunk. Interning lets equal texts
                            // share one instance.
                            String value = new String(buffer).intern();
                            // Chooses how to continue once a chunk is done: case 0 belongs to the
                            // second block, default to the first.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // The second block is exhausted, so both tables are published.
                                    // The decoded cache starts with all 36 slots null, and the
                                    // labelled break ends the initializer.
                                    ENCRYPTED_STRINGS = strings;
                                    DECRYPTED_STRINGS = new String[36];
                                    break outer;
                                default:
                                    // First block: store the chunk and, while data remains, go
                                    // back to the outer loop for the next chunk with seed 119
                                    // reset.
                                    strings[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    position = -1;
                                    break;
                            }
                            // Reached both when the second block starts and after each of its
                            // chunks. It sets the seed and stage the second block uses for every
                            // chunk.
                            seed = 126;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            // Leaves only the char loop. The loop at 52 then rebuilds the char
                            // array from the new chunk and copies stage 0 into currentStage.
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char original = target[slot];
                        int mask;
                        // Per-position mask cycling through 87, 44, 83, 103, 83, 123, 116 by index
                        // modulo 7. Example with seed 119 at index 9: 9 % 7 = 2 gives mask 83, so
                        // the char is XORed with 119 ^ 83 = 36. With seed 126 at index 0 the XOR
                        // is 126 ^ 87 = 41.
                        switch (index % 7) {
                            case 0:
                                mask = 87;
                                break;
                            case 1:
                                mask = 44;
                                break;
                            case 2:
                                mask = 83;
                                break;
                            case 3:
                                mask = 103;
                                break;
                            case 4:
                                mask = 83;
                                break;
                            case 5:
                                mask = 123;
                                break;
                            default:
                                mask = 116;
                                break;
                        }
                        // XOR is its own inverse, so this single step both encodes and decodes.
                        // The result is written back into the shared buffer.
                        target[slot] = (char) (original ^ (xorKey ^ mask));
                        index++;
                        // Both seeds used here are nonzero, so each pass decodes one char and then
                        // returns to the completion check at 67.
                        if (key != 0) {
                            decoded = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        slot = key;
                    }
                }
            }
        }
    }

    /**
     * callerKey selects, through MemberLookup, the field of this object that receives helper. A
     * failed lookup or set is rethrown unchecked, so construction fails instead of leaving the
     * field unset.
     */
    public ErrorReportDialogs(long callerKey, UrlProvider helper) {
        try {
            // members are resolved by numeric id through MemberLookup
            MemberLookup.field(6046645805364811750L, callerKey).set(this, helper);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the caught Throwable unchanged, so checked exceptions from
            // reflection escape without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void showError(Connection connection, char keyHigh, char keyMiddle, int keyLow) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // Fixed key for this dialog. messageKey is derived from it by XOR, and its low 32
                // bits, from the (int) cast, are the key decrypt uses for the two text ids below.
                long dialogKey = 75030226133272L;
                long messageKey = dialogKey ^ 0x605358bc1317L;
                Frame parentFrame = JOptionPane.getRootFrame();
                // Packs messageKey, the decoded text key and an empty format-argument array for
                // the reflected static lookup that turns the key into display text.
                Object[] messageArgs = MemberLookup.args(messageKey,
                        decrypt(1442425350 + 7810, 1442425350 + 21062, (int) dialogKey), new Object[0]);
                // The message and the title both go through this same reflected static method;
                // only the decoded key differs between them.
                Method messageMethod = MemberLookup.method(-2288523811802653595L, dialogKey);
                String message;
                try {
                    // invoke is called with a null receiver, which the reflection API accepts only
                    // for a static method.
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so the exception the target threw reaches the
                    // outer catch and is rethrown as itself, not as an InvocationTargetException.
                    throw e.getTargetException();
                }
                Object[] titleArgs = MemberLookup.args(messageKey,
                        decrypt(1442425350 + 7811, 1442425350 + 1500, (int) dialogKey), new Object[0]);
                Method titleMethod = MemberLookup.method(-2288523811802653595L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Modal error dialog parented to JOptionPane's shared root frame, with message and
                // title in that order and the platform error icon.
                Messages.showMessageDialog(parentFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
    }

    @Override
    public void showThrowableError(char keyHigh, char keyMiddle, int keyLow, Connection connection, ErrorThrowable error) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long dialogKey = 61944612132376L;
                long messageKey = dialogKey ^ 0x1c3897dfe417L;
                int flag = CodeWithMeFlags.flag();
                Throwable cause = error.getCause();
                // Uses the cause's message when a cause exists. With the flag at zero and no
                // cause, it falls back to the error's own message.
                String errorMessage = flag != 0 || cause != null ? cause.getMessage() : error.getMessage();
                Frame parentFrame = JOptionPane.getRootFrame();
                Object[] messageArgs = MemberLookup.args(messageKey,
                        decrypt(-1701157530 - 9692, -1701157530 - 8812, (int) dialogKey), new Object[]{});
                // A different member id from showError's, resolved with this method's own
                // dialogKey.
                Method messageMethod = MemberLookup.method(1674771559536470885L, dialogKey);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = MemberLookup.args(messageKey,
                        decrypt(-1701157530 - 9691, 1701157530 + 709, (int) dialogKey), new Object[0]);
                Method titleMethod = MemberLookup.method(1674771559536470885L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(parentFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
    }

    @Override
    public List collectMessages(long callerKey, Connection connection, Channel certificate) {
        try {
            // Each key below is callerKey XOR a constant. Those later passed as three arguments
            // are split into a high char, a middle char and a low int.
            long verifierKey = callerKey ^ 0x4c0a5a74755fL;
            long connectionKey = callerKey ^ 0x136f0f88700aL;
            // Split trace: for 0x0001000200000003, >>> 48 gives 1; << 16 >>> 48 gives 2, bits 32
            // to 47; << 32 >>> 32 gives 3, the low 32 bits. askAndBrowse and resolveText rebuild a
            // long from three such parts the opposite way.
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long licenseDateKey = callerKey ^ 0x529e99f349eeL;
            long entryKey = callerKey ^ 0x14b8fdaf064fL;
            int entryKeyHigh = (int) (entryKey >>> 48);
            int entryKeyMiddle = (int) (entryKey << 16 >>> 48);
            int entryKeyLow = (int) (entryKey << 32 >>> 32);
            long validateKey = callerKey ^ 0x23cf5ca21263L;
            long messageKey = callerKey ^ 0x5e656f62eeb5L;
            long issuedDateKey = callerKey ^ 0x3c58946024edL;
            long reportKey = callerKey ^ 0x1b3fd99c5259L;
            long urlKey = callerKey ^ 0x3f23c8e5c26bL;
            long reportDataKey = callerKey ^ 0x1374f2a5c563L;
            long restrictionKey = callerKey ^ 0x14166aed3b9aL;
            int restrictionKeyHigh = (int) (restrictionKey >>> 48);
            int restrictionKeyMiddle = (int) (restrictionKey << 16 >>> 48);
            int restrictionKeyLow = (int) (restrictionKey << 32 >>> 32);
            long warningKey = callerKey ^ 0x3a50cadcaf1fL;
            int warningKeyHigh = (int) (warningKey >>> 48);
            int warningKeyMiddle = (int) (warningKey << 16 >>> 48);
            int warningKeyLow = (int) (warningKey << 32 >>> 32);
            // A single read of the flag, used for both the branch choice here and the notice rules
            // in the LicenseInfo path.
            int flag = CodeWithMeFlags.flagSix();
            // Collects notices in the LicenseInfo path. It is passed as the receiver of the
            // reflected add-style calls and then converted by the reflected call at 547.
            ArrayList messages = new ArrayList<>();
            // Non-LicenseInfo certificates with a nonzero flag take this path and return from
            // inside it. Every other case continues at 387.
            if (flag != 0 && !(certificate instanceof LicenseInfo)) {
                StringBuilder builder = new StringBuilder();
                // May be null. A null date skips the whole notice block below, leaving noticeAdded
                // false.
                Object[] issuedDateArgs = MemberLookup.args(issuedDateKey);
                Method issuedDateMethod = MemberLookup.method(2150925223523593844L, callerKey);
                Date issuedDate;
                try {
                    issuedDate = (Date) issuedDateMethod.invoke(certificate, issuedDateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean noticeAdded = false;
                // A notice is built only for a positive callerKey and a known date. Example: with
                // callerKey 0 or a null date, noticeAdded stays false and only the address
                // handling that follows applies.
                if (callerKey > 0L && issuedDate != null) {
                    // The pattern is decoded first because the formatted date is later passed as
                    // its only format argument.
                    String expiryPattern = decrypt(1646763480 - 26829, 1646763480 - 28778, (int) callerKey);
                    Object[] formatArgs = MemberLookup.args(issuedDate);
                    Method formatMethod = MemberLookup.method(2152583417288262528L, callerKey);
                    String formattedDate;
                    try {
                        formattedDate = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // One-element argument array, so the pattern receives exactly the formatted
                    // date.
                    Object[] expiryArgs = MemberLookup.args(messageKey, expiryPattern, new Object[]{formattedDate});
                    Method expiryMethod = MemberLookup.method(2134628715699904967L, callerKey);
                    String expiryMessage;
                    try {
                        expiryMessage = (String) expiryMethod.invoke(null, expiryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportDataArgs = MemberLookup.args(reportDataKey);
                    Method reportDataMethod = MemberLookup.method(2152206695976572845L, callerKey);
                    boolean hasReportData;
                    try {
                        hasReportData = (Boolean) reportDataMethod.invoke(certificate, reportDataArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Priority order: the report-data notice, else the restriction notice, else
                    // the date-based expiry message. At most one of the three is appended.
                    if (hasReportData) {
                        Object[] noticeArgs = MemberLookup.args(messageKey,
                                decrypt(1646763480 - 26828, -1646763480 - -28336, (int) callerKey), new Object[]{});
                        Method noticeMethod = MemberLookup.method(2134628715699904967L, callerKey);
                        String notice;
                        try {
                            notice = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(notice);
                    } else {
                        // The restriction check on the certificate takes the split restriction key
                        // as char, char, int.
                        Object[] restrictionArgs = MemberLookup.args((char) restrictionKeyHigh, (char) restrictionKeyMiddle,
                                restrictionKeyLow);
                        Method restrictionMethod = MemberLookup.method(2152347086169735507L, callerKey);
                        boolean restricted;
                        try {
                            restricted = (Boolean) restrictionMethod.invoke(certificate, restrictionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (restricted) {
                            Object[] noticeArgs = MemberLookup.args(messageKey,
                                    decrypt(1646763480 - 26827, 1646763480 - 23670, (int) callerKey), new Object[]{});
                            Method noticeMethod = MemberLookup.method(2134628715699904967L, callerKey);
                            String notice;
                            try {
                                notice = (String) noticeMethod.invoke(null, noticeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(notice);
                        } else if (!(certificate instanceof Marker)) {
                            builder.append(expiryMessage);
                        }
                    }
                    // Set even when nothing was appended, such as for a Marker. The warning check
                    // below is then skipped and the address is still fetched.
                    noticeAdded = true;
                }
                // Starting value that the address lookup below replaces whenever a notice was
                // considered or callerKey is positive.
                Object urlValue = certificate;
                if (noticeAdded || callerKey > 0L) {
                    // Warning text is considered only when the date-based notice block did not
                    // run.
                    if (!noticeAdded) {
                        Object[] warningArgs = MemberLookup.args((char) warningKeyHigh, (char) warningKeyMiddle, warningKeyLow);
                        Method warningMethod = MemberLookup.method(2152374536588298479L, callerKey);
                        boolean hasWarning;
                        try {
                            hasWarning = (Boolean) warningMethod.invoke(certificate, warningArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (hasWarning) {
                            Object[] warningTextArgs = MemberLookup.args(messageKey,
                                    decrypt(1646763480 - 26826, 1646763480 - (char) -30075, (int) callerKey),
                                    new Object[0]);
                            Method warningTextMethod = MemberLookup.method(2134628715699904967L, callerKey);
                            String warningText;
                            try {
                                warningText = (String) warningTextMethod.invoke(null, warningTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(warningText);
                        }
                    }
                    // Reads the certificate's address through a reflected getter keyed by urlKey.
                    // The result may be null or empty, which skips the address step at 360.
                    Object[] urlArgs = MemberLookup.args(urlKey);
                    Method urlMethod = MemberLookup.method(2152655070328403156L, callerKey);
                    try {
                        urlValue = urlMethod.invoke(certificate, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String authorizationUrl = (String) urlValue;
                if (authorizationUrl != null && !authorizationUrl.isEmpty()) {
                    // Captured before the address is appended, so the separator at 368 is added
                    // only when notice text comes before the address.
                    boolean hasText = !builder.isEmpty();
                    if (callerKey <= 0L) {
                        if (hasText) {
                            return (List) (Object) authorizationUrl;
                        }
                    } else {
                        if (hasText) {
                            // Decoded separator placed between the notice text and the address.
                            builder.append(decrypt(1646763480 - 26825, 1646763480 - 25558, (int) callerKey));
                        }
                        builder.append(authorizationUrl);
                        if (hasText && !authorizationUrl.endsWith("")) {
                            builder.append("");
                        }
                    }
                }
                // The whole text, possibly empty, goes through a reflected static call that yields
                // the List returned to the caller.
                Object text = builder.toString();
                Object[] linesArgs = MemberLookup.args(text);
                Method linesMethod = MemberLookup.method(2152488830925159935L, callerKey);
                Object lines;
                try {
                    lines = linesMethod.invoke(null, linesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) lines;
            }
            // Reached when the flag is zero or the certificate is a LicenseInfo. The certificate
            // is treated as a LicenseInfo from here on.
            LicenseInfo licenseInfo = (LicenseInfo) certificate;
            Object[] verifierArgs = MemberLookup.args(verifierKey);
            Method verifierMethod = MemberLookup.method(2128144577120329679L, callerKey);
            LicenseVerifier verifier;
            try {
                // The verifier obtained from the license performs both checks below: a validation
                // at 418 and an expiry lookup at 461.
                verifier = (LicenseVerifier) verifierMethod.invoke(licenseInfo, verifierArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Comparing from Boolean.TRUE keeps a null or non-Boolean validation result from
            // throwing; either counts as not valid.
            Boolean expected = Boolean.TRUE;
            Object[] typeArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
            Method typeMethod = MemberLookup.method(2134961385653291681L, callerKey);
            String connectionType;
            try {
                // Connection type passed to the reflected getter with the split connection key. It
                // is read again at 453 for the report request.
                connectionType = (String) typeMethod.invoke(connection, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] licenseDateArgs = MemberLookup.args(licenseDateKey);
            Method licenseDateMethod = MemberLookup.method(2152263239924882412L, callerKey);
            Date licenseDate;
            try {
                licenseDate = (Date) licenseDateMethod.invoke(licenseInfo, licenseDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The entry key parts are passed interleaved with the connection type and the license
            // date, in the order of ErrorEntry's constructor.
            Object[] entryArgs = MemberLookup.args(validateKey,
                    new ErrorEntry(connectionType, (char) entryKeyHigh, licenseDate, (char) entryKeyMiddle, entryKeyLow));
            Method validateMethod = MemberLookup.method(2128319874612189849L, callerKey);
            Object validation;
            try {
                validation = validateMethod.invoke(verifier, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean valid = expected.equals(validation);
            // The validity notice is added only when the flag is nonzero and validation returned
            // TRUE.
            if (flag != 0 && valid) {
                Object[] validArgs = MemberLookup.args(messageKey,
                        decrypt(1646763480 - 26832, 1646763480 - 19389, (int) callerKey), new Object[0]);
                Method validMethod = MemberLookup.method(2134628715699904967L, callerKey);
                Object validNotice;
                try {
                    validNotice = validMethod.invoke(null, validArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = MemberLookup.args(validNotice);
                Method addMethod = MemberLookup.method(2138864756470052404L, callerKey);
                try {
                    ((Boolean) addMethod.invoke(messages, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Read from the same object as licenseInfo. It replaces the expiry date as the checked
            // date only in the case at 472.
            Object[] issuedDateArgs = MemberLookup.args(issuedDateKey);
            Method issuedDateMethod = MemberLookup.method(2150925223523593844L, callerKey);
            Date issuedDate;
            try {
                issuedDate = (Date) issuedDateMethod.invoke(certificate, issuedDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportTypeArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle, connectionKeyLow);
            Method reportTypeMethod = MemberLookup.method(2134961385653291681L, callerKey);
            String reportType;
            try {
                reportType = (String) reportTypeMethod.invoke(connection, reportTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same verifier method as at 415, now given a ReportMessage; its result is treated
            // as a Date that may be null.
            Object[] reportArgs = MemberLookup.args(validateKey, new ReportMessage(reportKey, reportType));
            Method reportMethod = MemberLookup.method(2128319874612189849L, callerKey);
            Object reportResult;
            try {
                reportResult = reportMethod.invoke(verifier, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date expiryDate = (Date) reportResult;
            Object checkedDate = expiryDate;
            boolean skipNotice = false;
            // With a positive callerKey and a nonzero flag, a null expiry date suppresses the date
            // notice, while a known one makes the issued date the value checked for null. Example:
            // callerKey 5, flag 1 and expiry null skip the notice, but the address is still
            // fetched.
            if (callerKey > 0L && flag != 0) {
                if (expiryDate == null) {
                    skipNotice = true;
                } else {
                    checkedDate = issuedDate;
                }
            }
            Object urlValue;
            if (!skipNotice && callerKey < 0L) {
                urlValue = checkedDate;
            } else {
                // A notice is added whenever a checked date exists. Which of the two texts is used
                // depends on a reflected call made on the current time with expiryDate, even when
                // checkedDate is the issued date.
                if (!skipNotice && checkedDate != null) {
                    Date now = new Date();
                    Object[] afterArgs = MemberLookup.args(expiryDate);
                    Method afterMethod = MemberLookup.method(2150982476316210860L, callerKey);
                    boolean expired;
                    try {
                        expired = (Boolean) afterMethod.invoke(now, afterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String expiryNotice;
                    if (expired) {
                        Object[] noticeArgs = MemberLookup.args(messageKey,
                                decrypt(1646763480 - 26831, -1646763480 - -(char) -25591, (int) callerKey),
                                new Object[]{});
                        Method noticeMethod = MemberLookup.method(2134628715699904967L, callerKey);
                        try {
                            expiryNotice = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] noticeArgs = MemberLookup.args(messageKey,
                                decrypt(1646763480 - 26830, -1646763480 - -9850, (int) callerKey),
                                new Object[]{});
                        Method noticeMethod = MemberLookup.method(2134628715699904967L, callerKey);
                        try {
                            expiryNotice = (String) noticeMethod.invoke(null, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = MemberLookup.args(expiryNotice);
                    Method addMethod = MemberLookup.method(2138864756470052404L, callerKey);
                    try {
                        addMethod.invoke(messages, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Fetched on every path through this else branch, including when the notice was
                // skipped.
                Object[] urlArgs = MemberLookup.args(urlKey);
                Method urlMethod = MemberLookup.method(2152655070328403156L, callerKey);
                try {
                    urlValue = urlMethod.invoke(certificate, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String authorizationUrl = (String) urlValue;
            if (callerKey < 0L) {
                return (List) (Object) authorizationUrl;
            }
            // StringUtil.isEmpty treats null and "" alike, so neither adds an address entry.
            if (!StringUtil.isEmpty(authorizationUrl)) {
                String urlEntry;
                if (flag != 0 && authorizationUrl.endsWith("")) {
                    urlEntry = authorizationUrl;
                } else {
                    urlEntry = authorizationUrl + "";
                }
                Object[] addArgs = MemberLookup.args(urlEntry);
                Method addMethod = MemberLookup.method(2138864756470052404L, callerKey);
                try {
                    addMethod.invoke(messages, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The collected list passes through one more reflected static call, and that call's
            // result is returned.
            Object[] resultArgs = MemberLookup.args(messages);
            Method resultMethod = MemberLookup.method(2152552210104660555L, callerKey);
            Object result;
            try {
                result = resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean askAndBrowse(char keyHigh, Connection connection, boolean showDialog, char keyMiddle, int keyLow, boolean retry) {
        try {
            // Rebuilds the long key from its parts. Example: keyHigh 1, keyMiddle 2, keyLow 3 give
            // 0x0001000200000003. A negative keyLow such as -1 contributes only 0xFFFFFFFF,
            // because << 32 >>> 32 discards its sign extension.
            long callerKey = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long connectionKey = callerKey ^ 0x201dc9d47177L;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long connectionUrlKey = callerKey ^ 0x1878e0c9dc6bL;
            long defaultUrlKey = callerKey ^ 0x3c1a04caa992L;
            // The flag read through flag() controls the result handling after the dialog. The
            // texts inside the lambda use flagSix() instead.
            int flag = CodeWithMeFlags.flag();
            // The lambda can't assign a local, so the chosen index is passed out through this
            // holder.
            Ref<Integer> choiceRef = new Ref();
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long dialogKey = 133538803647033L;
                    long productKey = dialogKey ^ 0x72b564db89d1L;
                    long messageKey = dialogKey ^ 0x5d1de1b17036L;
                    int dialogFlag = CodeWithMeFlags.flagSix();
                    Object[] productArgs = MemberLookup.args(connection, productKey, showDialog);
                    Method productMethod = MemberLookup.method(-8980252465460093756L, dialogKey);
                    String productName;
                    try {
                        productName = (String) productMethod.invoke(null, productArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String titleText;
                    // Title choice: when dialogFlag is nonzero and showDialog is true, retry picks
                    // between the first pair. Otherwise retry (nonzero dialogFlag) or showDialog
                    // (zero dialogFlag) picks between the second pair. Example: dialogFlag 0,
                    // showDialog true, retry false gives the first text of the second pair.
                    if (dialogFlag != 0 && showDialog) {
                        titleText = retry
                                ? decrypt(-319548660 - -(char) -26477, -319548660 - -28209, (int) dialogKey)
                                : decrypt(-319548660 - -(char) -26478, -319548660 - -(char) -23468, (int) dialogKey);
                    } else {
                        boolean alternative = dialogFlag != 0 ? retry : showDialog;
                        titleText = alternative
                                ? decrypt(-319548660 - -(char) -26479, -319548660 - -(char) -14817, (int) dialogKey)
                                : decrypt(-319548660 - -(char) -26480, 319548660 - (char) -14633, (int) dialogKey);
                    }
                    Object[] titleArgs = MemberLookup.args(messageKey, titleText, new Object[]{});
                    Method titleMethod = MemberLookup.method(-8999112375299227836L, dialogKey);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The body text depends only on retry, unlike the title.
                    String messageText = retry
                            ? decrypt(-319548660 - -(char) -26486, -319548660 - -28486, (int) dialogKey)
                            : decrypt(-319548660 - -(char) -26487, 319548660 - (char) -14858, (int) dialogKey);
                    Object[] messageArgs = MemberLookup.args(messageKey, messageText, new Object[]{});
                    Method messageMethod = MemberLookup.method(-8999112375299227836L, dialogKey);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Two buttons, with index 0 as the default. The index of the button pressed is
                    // stored in choiceRef.
                    String[] buttons = new String[2];
                    Object[] firstButtonArgs = MemberLookup.args(messageKey,
                            decrypt(-319548660 - -(char) -26488, 319548660 - 28176, (int) dialogKey), new Object[0]);
                    Method firstButtonMethod = MemberLookup.method(-8999112375299227836L, dialogKey);
                    String firstButton;
                    try {
                        firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    buttons[0] = firstButton;
                    Object[] secondButtonArgs = MemberLookup.args(messageKey,
                            decrypt(-319548660 - -(char) -26492, -319548660 - -(char) -10861, (int) dialogKey),
                            new Object[0]);
                    Method secondButtonMethod = MemberLookup.method(-8999112375299227836L, dialogKey);
                    String secondButton;
                    try {
                        secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    buttons[1] = secondButton;
                    choiceRef.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, buttons, 0,
                            Messages.getErrorIcon()));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Unboxes the stored index. invokeAndWaitIfNeeded has returned by now, so the lambda
            // has either stored an index or thrown.
            int accepted = choiceRef.get();
            if (flag == 0) {
                // With a zero flag, the second button opens a page. showDialog picks the
                // per-connection address over the default one.
                if (accepted == 1) {
                    String url;
                    if (showDialog) {
                        // The field object is read from this instance, whose value acts as the
                        // address provider.
                        Object urls = MemberLookup.field(2063033772230400173L, callerKey).get(this);
                        Object[] connectionArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle,
                                connectionKeyLow);
                        Method connectionMethod = MemberLookup.method(2080059822762773468L, callerKey);
                        Object connectionId;
                        try {
                            connectionId = connectionMethod.invoke(connection, connectionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] urlArgs = MemberLookup.args(connectionUrlKey, connectionId);
                        Method urlMethod = MemberLookup.method(2062979446983335625L, callerKey);
                        try {
                            url = (String) urlMethod.invoke(urls, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object urls = MemberLookup.field(2063033772230400173L, callerKey).get(this);
                        Object[] urlArgs = MemberLookup.args(defaultUrlKey);
                        Method urlMethod = MemberLookup.method(2063195526476798125L, callerKey);
                        try {
                            url = (String) urlMethod.invoke(urls, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Hands the address to the platform browser through IntelliJ's BrowserUtil.
                    BrowserUtil.browse(url);
                }
                accepted = choiceRef.get();
                // With a zero flag the result becomes true only for the first button. Example:
                // index 1 browses and returns false; index 0 returns true.
                accepted = accepted == 0 ? 1 : 0;
            }
            // For a nonzero flag the raw index decides: 1 returns true, 0 returns false.
            return (accepted & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean confirmBrowse(Connection connection, long callerKey, boolean retry, boolean buyNow) {
        // Read once outside the lambda for the result mapping at 818. The lambda reads its own
        // copy at 702.
        int flag = CodeWithMeFlags.flagSix();
        Ref<Integer> choiceRef = new Ref();
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long dialogKey = 73553808275046L;
                long productKey = dialogKey ^ 0x49231cb23d8eL;
                long messageKey = dialogKey ^ 0x668b99d8c469L;
                long connectionKey = dialogKey ^ 0x2b81f9325ad6L;
                int connectionKeyHigh = (int) (connectionKey >>> 48);
                int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
                int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
                long connectionUrlKey = dialogKey ^ 0x778243e57d5bL;
                long defaultUrlKey = dialogKey ^ 0x531855f7e826L;
                int dialogFlag = CodeWithMeFlags.flagSix();
                Object[] productArgs = MemberLookup.args(connection, productKey, retry);
                Method productMethod = MemberLookup.method(3963308822738856091L, dialogKey);
                String productName;
                try {
                    productName = (String) productMethod.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String titleText;
                // Title choice: when dialogFlag is nonzero and retry is true, buyNow picks between
                // the first pair. Otherwise buyNow (nonzero dialogFlag) or retry (zero dialogFlag)
                // picks between the second pair.
                if (dialogFlag != 0 && retry) {
                    titleText = buyNow
                            ? decrypt(-1801688220 - -(char) -19364, -1801688220 - -(char) -13826, (int) dialogKey)
                            : decrypt(-1801688220 - -(char) -19363, -1801688220 - -(char) -26661, (int) dialogKey);
                } else {
                    boolean alternative = dialogFlag != 0 ? buyNow : retry;
                    titleText = alternative
                            ? decrypt(-1801688220 - -(char) -19362, -1801557150 + -(char) -530, (int) dialogKey)
                            : decrypt(-1801688220 - -(char) -19361, 1801557150 + (char) -604, (int) dialogKey);
                }
                Object[] titleArgs = MemberLookup.args(messageKey, titleText, new Object[]{});
                Method titleMethod = MemberLookup.method(3982168809805843227L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String messageText = buyNow
                        ? decrypt(-1801688220 - -(char) -19352, -1801688220 - -(char) -5313, (int) dialogKey)
                        : decrypt(-1801688220 - -(char) -19351, -1801557150 + -(char) -4108, (int) dialogKey);
                Object[] messageArgs = MemberLookup.args(messageKey, messageText, new Object[]{});
                Method messageMethod = MemberLookup.method(3982168809805843227L, dialogKey);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Frame parentFrame = JOptionPane.getRootFrame();
                // Three buttons with index 0 as the default. The raw index goes into choiceRef
                // before any remapping.
                String[] buttons = new String[3];
                Object[] firstButtonArgs = MemberLookup.args(messageKey,
                        decrypt(-1801688220 - -(char) -19350, 1801557150 + (char) -3827, (int) dialogKey), new Object[0]);
                Method firstButtonMethod = MemberLookup.method(3982168809805843227L, dialogKey);
                String firstButton;
                try {
                    firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[0] = firstButton;
                Object[] secondButtonArgs = MemberLookup.args(messageKey,
                        decrypt(-1801688220 - -(char) -19349, -1801688220 - -(char) -3748, (int) dialogKey),
                        new Object[0]);
                Method secondButtonMethod = MemberLookup.method(3982168809805843227L, dialogKey);
                String secondButton;
                try {
                    secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[1] = secondButton;
                Object[] cancelButtonArgs = MemberLookup.args(messageKey,
                        decrypt(-1801688220 - -(char) -19356, -1801688220 - -(char) -9240, (int) dialogKey),
                        new Object[0]);
                Method cancelButtonMethod = MemberLookup.method(3982168809805843227L, dialogKey);
                String cancelButton;
                try {
                    cancelButton = (String) cancelButtonMethod.invoke(null, cancelButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                buttons[2] = cancelButton;
                choiceRef.set(Messages.showDialog(parentFrame, message, title, buttons, 0, Messages.getErrorIcon()));
                int choice = choiceRef.get();
                // With a nonzero dialogFlag only the second button continues, and retry then
                // decides the address kind. Because choiceRef already holds the raw index, this
                // remapping affects only which address is opened.
                if (dialogFlag != 0) {
                    if (choice != 1) {
                        return;
                    }
                    choice = retry ? 1 : 0;
                }
                String url;
                // Nonzero takes the per-connection address. With a zero dialogFlag that includes
                // both the second and third buttons; index 0 takes the default one.
                if (choice != 0) {
                    Object urls = MemberLookup.field(3963262045965218572L, dialogKey).get(this);
                    Object[] connectionArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle,
                            connectionKeyLow);
                    Method connectionMethod = MemberLookup.method(3998300364707225725L, dialogKey);
                    Object connectionId;
                    try {
                        connectionId = connectionMethod.invoke(connection, connectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Argument order for this address lookup as built here: connection id first,
                    // key second.
                    Object[] urlArgs = MemberLookup.args(connectionId, connectionUrlKey);
                    Method urlMethod = MemberLookup.method(3963536925678511996L, dialogKey);
                    try {
                        url = (String) urlMethod.invoke(urls, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object urls = MemberLookup.field(3963262045965218572L, dialogKey).get(this);
                    Object[] urlArgs = MemberLookup.args(defaultUrlKey);
                    Method urlMethod = MemberLookup.method(3963494577733754765L, dialogKey);
                    try {
                        url = (String) urlMethod.invoke(urls, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Runs inside the event dispatch thread lambda, so the browser is launched before
                // invokeAndWaitIfNeeded returns.
                BrowserUtil.browse(url);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        });
        int accepted = choiceRef.get();
        // Result mapping: with a nonzero flag only index 0 returns true. With a zero flag only
        // index 1 returns true, since 2 & 1 is 0.
        if (flag != 0) {
            accepted = accepted == 0 ? 1 : 0;
        }
        return (accepted & 1) != 0;
    }

    @Override
    public void showChoiceDialog(Connection connection, boolean isRetry, boolean isBuyNow, long callerKey) {
        try {
            long productKey = callerKey ^ 0x16e919cb4bdbL;
            long messageKey = callerKey ^ 0x39419ca1b23cL;
            long connectionKey = callerKey ^ 0x744bfc4b2c83L;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long connectionUrlKey = callerKey ^ 0x4c2ed556819fL;
            long defaultUrlKey = callerKey ^ 0x684c3155f466L;
            int flag = CodeWithMeFlags.flagSix();
            Object[] productArgs = MemberLookup.args(connection, productKey, isRetry);
            Method productMethod = MemberLookup.method(4707914907662425806L, callerKey);
            String productName;
            try {
                productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleText;
            // The sign of callerKey joins the flag in choosing texts. A positive key with a
            // nonzero flag and retry lets isBuyNow pick between the first pair.
            if (callerKey > 0L && flag != 0 && isRetry) {
                titleText = isBuyNow
                        ? decrypt(-1847300580 - 1171, 1847300580 - 1938, (int) callerKey)
                        : decrypt(-1847300580 - 1172, 1847300580 + 1520, (int) callerKey);
            } else {
                // Selector example: callerKey 0, nonzero flag, retry true fails the check at 845,
                // so selector = isRetry = 1 and the first text of the second pair is used.
                int selector = callerKey > 0L && flag != 0 ? (isBuyNow ? 1 : 0) : (isRetry ? 1 : 0);
                if (callerKey >= 0L) {
                    titleText = selector != 0
                            ? decrypt(-1847300580 - 1169, 1847300580 - 1741, (int) callerKey)
                            : decrypt(-1847300580 - 1170, 1847300580 + 16356, (int) callerKey);
                } else {
                    // With a negative callerKey the selector value 0 or 1 itself becomes the
                    // decrypt id.
                    titleText = decrypt(selector, 1847300580 + 16356, (int) callerKey);
                }
            }
            Object[] titleArgs = MemberLookup.args(messageKey, titleText, new Object[]{});
            Method titleMethod = MemberLookup.method(4690180862831459662L, callerKey);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messageText;
            // Message text follows the same selection rules as the title, with its own text ids.
            if (callerKey > 0L && flag != 0 && isRetry) {
                messageText = isBuyNow
                        ? decrypt(-1847300580 - 1167, -1847300580 - 2014, (int) callerKey)
                        : decrypt(-1847300580 - 1168, -1847300580 - 17909, (int) callerKey);
            } else {
                int selector = callerKey > 0L && flag != 0 ? (isBuyNow ? 1 : 0) : (isRetry ? 1 : 0);
                if (callerKey >= 0L) {
                    messageText = selector != 0
                            ? decrypt(-1847300580 - 1165, -1847300580 - 26161, (int) callerKey)
                            : decrypt(-1847300580 - 1166, -1847300580 - 7817, (int) callerKey);
                } else {
                    messageText = decrypt(selector, -1847300580 - 7817, (int) callerKey);
                }
            }
            Object[] messageArgs = MemberLookup.args(messageKey, messageText, new Object[]{});
            Method messageMethod = MemberLookup.method(4690180862831459662L, callerKey);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Frame parentFrame = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstButtonArgs = MemberLookup.args(messageKey,
                    decrypt(-1847300580 - 1163, 1847300580 + 9124, (int) callerKey), new Object[0]);
            Method firstButtonMethod = MemberLookup.method(4690180862831459662L, callerKey);
            String firstButton;
            try {
                firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[0] = firstButton;
            Object[] secondButtonArgs = MemberLookup.args(messageKey,
                    decrypt(-1847300580 - 1164, -1847300580 - 5945, (int) callerKey), new Object[0]);
            Method secondButtonMethod = MemberLookup.method(4690180862831459662L, callerKey);
            String secondButton;
            try {
                secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // Modal dialog with index 0 as the default. The returned index drives the address
            // choice below.
            int choice = Messages.showDialog(parentFrame, message, title, buttons, 0, Messages.getErrorIcon());
            // With a non-negative key and a nonzero flag, any button other than the first ends the
            // method without browsing. The first button is then remapped so that isRetry picks the
            // address kind.
            if (callerKey >= 0L && flag != 0) {
                if (choice != 0) {
                    return;
                }
                choice = isRetry ? 1 : 0;
            }
            String url;
            // A nonzero choice opens the per-connection address from the provider field; zero
            // opens the default one.
            if (choice != 0) {
                Object urls = MemberLookup.field(4707680114365826393L, callerKey).get(this);
                Object[] connectionArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle,
                        connectionKeyLow);
                Method connectionMethod = MemberLookup.method(4695441546098054696L, callerKey);
                Object connectionId;
                try {
                    connectionId = connectionMethod.invoke(connection, connectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = MemberLookup.args(connectionUrlKey, connectionId);
                Method urlMethod = MemberLookup.method(4707801709802472253L, callerKey);
                try {
                    url = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urls = MemberLookup.field(4707680114365826393L, callerKey).get(this);
                Object[] urlArgs = MemberLookup.args(defaultUrlKey);
                Method urlMethod = MemberLookup.method(4707850612611237209L, callerKey);
                try {
                    url = (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String resolveText(char keyHigh, Connection connection, char keyMiddle, int keyLow, boolean isBuyNow) {
        try {
            // The same three-part recombination as in askAndBrowse, giving the long key for the
            // lookups below.
            long callerKey = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long productKey = callerKey ^ 0x12459830fbecL;
            long messageKey = callerKey ^ 0x3ded1d5a020bL;
            if (isBuyNow) {
                String pattern = decrypt(270528480 - 5692, -270528480 - 604, (int) callerKey);
                // One-element format-argument array; its only slot receives the product name
                // before formatting.
                Object[] patternArgs = new Object[1];
                // Passes false as the third argument, matching productName's parameter that
                // selects the application name over the connection's.
                Object[] productArgs = MemberLookup.args(connection, productKey, false);
                Method productMethod = MemberLookup.method(-1053038540981031175L, callerKey);
                String productName;
                try {
                    productName = (String) productMethod.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                patternArgs[0] = productName;
                Object[] messageArgs = MemberLookup.args(messageKey, pattern, patternArgs);
                Method messageMethod = MemberLookup.method(-1071335501386166919L, callerKey);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = MemberLookup.args(messageKey,
                    decrypt(270528480 - 5691, 270528480 - 20557, (int) callerKey), new Object[0]);
            Method messageMethod = MemberLookup.method(-1071335501386166919L, callerKey);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Style 1 is DateFormat.LONG. Fixing Locale.ENGLISH makes the output the same whatever the
     * default locale is.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    @Override
    public String describeError(Connection connection, boolean isType, long callerKey) {
        try {
            long connectionKey = callerKey ^ 0x7e9563e3c66cL;
            int connectionKeyHigh = (int) (connectionKey >>> 48);
            int connectionKeyMiddle = (int) (connectionKey << 16 >>> 48);
            int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
            long connectionUrlKey = callerKey ^ 0x46f04afe6b70L;
            long defaultUrlKey = callerKey ^ 0x6292aefd1e89L;
            if (isType) {
                // The field value is read fresh on each call, so a provider changed after
                // construction is used.
                Object urls = MemberLookup.field(-6072540315483705418L, callerKey).get(this);
                Object[] connectionArgs = MemberLookup.args((char) connectionKeyHigh, (char) connectionKeyMiddle,
                        connectionKeyLow);
                Method connectionMethod = MemberLookup.method(-6069016199354516281L, callerKey);
                Object connectionId;
                try {
                    connectionId = connectionMethod.invoke(connection, connectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = MemberLookup.args(connectionUrlKey, connectionId);
                Method urlMethod = MemberLookup.method(-6072415352956376622L, callerKey);
                try {
                    return (String) urlMethod.invoke(urls, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object urls = MemberLookup.field(-6072540315483705418L, callerKey).get(this);
            Object[] urlArgs = MemberLookup.args(defaultUrlKey);
            Method urlMethod = MemberLookup.method(-6072347707532070986L, callerKey);
            try {
                return (String) urlMethod.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public UrlProvider getHelper(long callerKey) {
        try {
            return (UrlProvider) MemberLookup.field(6752310186835909049L, callerKey).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Its parameter list (Connection, long, boolean) matches the argument arrays built for the
     * product lookups in the dialog methods. The boolean selects the connection's product text or
     * the application's full product name.
     */
    private static String productName(Connection connection, long callerKey, boolean isConnectionProduct) {
        try {
            long nameKey = callerKey ^ 0x497976d2ab9L;
            int flag = CodeWithMeFlags.flag();
            String product;
            if (isConnectionProduct) {
                Object[] nameArgs = MemberLookup.args(nameKey);
                Method nameMethod = MemberLookup.method(789538726389468252L, callerKey);
                try {
                    product = (String) nameMethod.invoke(connection, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                product = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            // With a zero flag and a null name, it falls back to the connection's reflected
            // getter. Example: isConnectionProduct false, an application name of null and flag 0
            // return the connection's value.
            if (flag != 0 || product != null) {
                return product;
            }
            Object[] nameArgs = MemberLookup.args(nameKey);
            Method nameMethod = MemberLookup.method(789538726389468252L, callerKey);
            try {
                return (String) nameMethod.invoke(connection, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts and caches one entry of the string table.
    private static String decrypt(int id, int seed, int key) {
        // Slot example: the id, the key's low 32 bits and the constant are XORed, and only the low
        // 16 bits are kept. The callers' id and key pairs must land in 0 to 35, the table length.
        int slot = (id ^ key ^ 0x29b2) & 0xffff;
        // Decodes once per slot. Later calls return the cached string even if they pass a
        // different seed.
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int offset;
            // The first encoded char's low byte, 0 to 255, selects a table offset. Cases cover 0
            // to 254 and the default covers 255.
            switch (chars[0] & 0xff) {
                case 0: offset = 213; break;
                case 1: offset = 76; break;
                case 2: offset = 115; break;
                case 3: offset = 208; break;
                case 4: offset = 172; break;
                case 5: offset = 186; break;
                case 6: offset = 160; break;
                case 7: offset = 134; break;
                case 8: offset = 205; break;
                case 9: offset = 94; break;
                case 10: offset = 22; break;
                case 11: offset = 3; break;
                case 12: offset = 59; break;
                case 13: offset = 237; break;
                case 14: offset = 129; break;
                case 15: offset = 242; break;
                case 16: offset = 103; break;
                case 17: offset = 61; break;
                case 18: offset = 192; break;
                case 19: offset = 29; break;
                case 20: offset = 14; break;
                case 21: offset = 153; break;
                case 22: offset = 102; break;
                case 23: offset = 42; break;
                case 24: offset = 66; break;
                case 25: offset = 84; break;
                case 26: offset = 235; break;
                case 27: offset = 44; break;
                case 28: offset = 137; break;
                case 29: offset = 97; break;
                case 30: offset = 210; break;
                case 31: offset = 125; break;
                case 32: offset = 139; break;
                case 33: offset = 4; break;
                case 34: offset = 179; break;
                case 35: offset = 207; break;
                case 36: offset = 171; break;
                case 37: offset = 234; break;
                case 38: offset = 252; break;
                case 39: offset = 79; break;
                case 40: offset = 53; break;
                case 41: offset = 107; break;
                case 42: offset = 196; break;
                case 43: offset = 197; break;
                case 44: offset = 82; break;
                case 45: offset = 181; break;
                case 46: offset = 50; break;
                case 47: offset = 224; break;
                case 48: offset = 58; break;
                case 49: offset = 30; break;
                case 50: offset = 10; break;
                case 51: offset = 232; break;
                case 52: offset = 60; break;
                case 53: offset = 227; break;
                case 54: offset = 46; break;
                case 55: offset = 165; break;
                case 56: offset = 101; break;
                case 57: offset = 209; break;
                case 58: offset = 245; break;
                case 59: offset = 25; break;
                case 60: offset = 211; break;
                case 61: offset = 130; break;
                case 62: offset = 187; break;
                case 63: offset = 70; break;
                case 64: offset = 68; break;
                case 65: offset = 86; break;
                case 66: offset = 193; break;
                case 67: offset = 156; break;
                case 68: offset = 122; break;
                case 69: offset = 222; break;
                case 70: offset = 219; break;
                case 71: offset = 73; break;
                case 72: offset = 127; break;
                case 73: offset = 120; break;
                case 74: offset = 220; break;
                case 75: offset = 254; break;
                case 76: offset = 124; break;
                case 77: offset = 174; break;
                case 78: offset = 177; break;
                case 79: offset = 233; break;
                case 80: offset = 36; break;
                case 81: offset = 63; break;
                case 82: offset = 123; break;
                case 83: offset = 20; break;
                case 84: offset = 27; break;
                case 85: offset = 17; break;
                case 86: offset = 108; break;
                case 87: offset = 180; break;
                case 88: offset = 230; break;
                case 89: offset = 240; break;
                case 90: offset = 131; break;
                case 91: offset = 164; break;
                case 92: offset = 228; break;
                case 93: offset = 140; break;
                case 94: offset = 162; break;
                case 95: offset = 183; break;
                case 96: offset = 161; break;
                case 97: offset = 249; break;
                case 98: offset = 185; break;
                case 99: offset = 133; break;
                case 100: offset = 194; break;
                case 101: offset = 0; break;
                case 102: offset = 38; break;
                case 103: offset = 154; break;
                case 104: offset = 218; break;
                case 105: offset = 146; break;
                case 106: offset = 158; break;
                case 107: offset = 225; break;
                case 108: offset = 200; break;
                case 109: offset = 71; break;
                case 110: offset = 244; break;
                case 111: offset = 18; break;
                case 112: offset = 128; break;
                case 113: offset = 116; break;
                case 114: offset = 166; break;
                case 115: offset = 92; break;
                case 116: offset = 51; break;
                case 117: offset = 110; break;
                case 118: offset = 175; break;
                case 119: offset = 251; break;
                case 120: offset = 176; break;
                case 121: offset = 236; break;
                case 122: offset = 246; break;
                case 123: offset = 195; break;
                case 124: offset = 65; break;
                case 125: offset = 149; break;
                case 126: offset = 204; break;
                case 127: offset = 16; break;
                case 128: offset = 157; break;
                case 129: offset = 40; break;
                case 130: offset = 215; break;
                case 131: offset = 96; break;
                case 132: offset = 113; break;
                case 133: offset = 138; break;
                case 134: offset = 135; break;
                case 135: offset = 37; break;
                case 136: offset = 56; break;
                case 137: offset = 74; break;
                case 138: offset = 69; break;
                case 139: offset = 6; break;
                case 140: offset = 188; break;
                case 141: offset = 148; break;
                case 142: offset = 89; break;
                case 143: offset = 159; break;
                case 144: offset = 170; break;
                case 145: offset = 250; break;
                case 146: offset = 173; break;
                case 147: offset = 155; break;
                case 148: offset = 152; break;
                case 149: offset = 19; break;
                case 150: offset = 24; break;
                case 151: offset = 198; break;
                case 152: offset = 114; break;
                case 153: offset = 35; break;
                case 154: offset = 98; break;
                case 155: offset = 136; break;
                case 156: offset = 182; break;
                case 157: offset = 253; break;
                case 158: offset = 91; break;
                case 159: offset = 223; break;
                case 160: offset = 206; break;
                case 161: offset = 11; break;
                case 162: offset = 216; break;
                case 163: offset = 241; break;
                case 164: offset = 23; break;
                case 165: offset = 104; break;
                case 166: offset = 117; break;
                case 167: offset = 99; break;
                case 168: offset = 7; break;
                case 169: offset = 33; break;
                case 170: offset = 12; break;
                case 171: offset = 9; break;
                case 172: offset = 203; break;
                case 173: offset = 214; break;
                case 174: offset = 167; break;
                case 175: offset = 81; break;
                case 176: offset = 178; break;
                case 177: offset = 75; break;
                case 178: offset = 150; break;
                case 179: offset = 41; break;
                case 180: offset = 15; break;
                case 181: offset = 212; break;
                case 182: offset = 191; break;
                case 183: offset = 100; break;
                case 184: offset = 144; break;
                case 185: offset = 52; break;
                case 186: offset = 238; break;
                case 187: offset = 202; break;
                case 188: offset = 5; break;
                case 189: offset = 248; break;
                case 190: offset = 64; break;
                case 191: offset = 49; break;
                case 192: offset = 39; break;
                case 193: offset = 26; break;
                case 194: offset = 243; break;
                case 195: offset = 189; break;
                case 196: offset = 147; break;
                case 197: offset = 226; break;
                case 198: offset = 143; break;
                case 199: offset = 34; break;
                case 200: offset = 229; break;
                case 201: offset = 31; break;
                case 202: offset = 217; break;
                case 203: offset = 21; break;
                case 204: offset = 247; break;
                case 205: offset = 126; break;
                case 206: offset = 88; break;
                case 207: offset = 184; break;
                case 208: offset = 67; break;
                case 209: offset = 201; break;
                case 210: offset = 163; break;
                case 211: offset = 199; break;
                case 212: offset = 83; break;
                case 213: offset = 85; break;
                case 214: offset = 169; break;
                case 215: offset = 111; break;
                case 216: offset = 90; break;
                case 217: offset = 57; break;
                case 218: offset = 142; break;
                case 219: offset = 48; break;
                case 220: offset = 106; break;
                case 221: offset = 231; break;
                case 222: offset = 109; break;
                case 223: offset = 78; break;
                case 224: offset = 54; break;
                case 225: offset = 77; break;
                case 226: offset = 221; break;
                case 227: offset = 255; break;
                case 228: offset = 43; break;
                case 229: offset = 13; break;
                case 230: offset = 55; break;
                case 231: offset = 141; break;
                case 232: offset = 32; break;
                case 233: offset = 239; break;
                case 234: offset = 72; break;
                case 235: offset = 112; break;
                case 236: offset = 132; break;
                case 237: offset = 62; break;
                case 238: offset = 87; break;
                case 239: offset = 190; break;
                case 240: offset = 119; break;
                case 241: offset = 105; break;
                case 242: offset = 1; break;
                case 243: offset = 2; break;
                case 244: offset = 168; break;
                case 245: offset = 118; break;
                case 246: offset = 95; break;
                case 247: offset = 45; break;
                case 248: offset = 8; break;
                case 249: offset = 121; break;
                case 250: offset = 47; break;
                case 251: offset = 28; break;
                case 252: offset = 145; break;
                case 253: offset = 151; break;
                case 254: offset = 93; break;
                default: offset = 80; break;
            }
            int mixed;
            // Wrapped subtraction keeps both keys in 0 to 255. Example: if seed ^ key ends in
            // 0x120A and the offset is 76, evenKey = 10 - 76 + 256 = 190 and oddKey = 18 - 76 +
            // 256 = 198.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. Each key then rotates right
            // by 3 within 8 bits and is XORed with the just-decoded char, so every output depends
            // on the chars before it at the same parity.
            for (int index = 0; index < chars.length; index++) {
                char current = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    // Feedback example: evenKey 0x81 rotated right by 3 is 0x30; XOR with decoded
                    // 'A' (0x41) gives 0x71, and & 0xff keeps only the low byte for wide chars.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and stored, so later calls for this slot skip decoding and return the same
            // instance.
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

    /**
     * Generic throw trick: at a call site written `throw sneakyThrow(x)` the compiler infers T as
     * RuntimeException, so no throws clause is needed. The erased cast lets the original
     * Throwable, checked or not, propagate unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method never returns normally; its declared return type only lets callers put it
        // after `throw` so the compiler sees the branch end.
        throw (T) thrown;
    }
}
