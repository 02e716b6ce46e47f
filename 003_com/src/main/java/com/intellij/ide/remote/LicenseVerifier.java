package com.intellij.ide.remote;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.ReflectionUtil;

import com.intellij.ide.consent2.ConsentSettings;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.security.cert.CertificateStore;
import com.jetbrains.codewithme.crypto.Handler;
import com.jetbrains.codewithme.crypto.RevocationSource;
import com.jetbrains.security.crypto.rsa.key.spec.impl.NumberValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class LicenseVerifier {
    private final Object delegate;
    private static boolean checking;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the encrypted string table.
    static {
        String[] values = new String[30];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        setChecking(false);
        int offset = -1;
        chunks: while (true) {
            int mask = 11;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int table = -1;
            while (true) {
                int currentTable = table;
                int tableCopy = table;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentMask = mask;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = currentMask;
                        limit = remaining;
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentTable) {
                                case 0:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = values;
                                    decryptedStrings = new String[30];
                                    break chunks;
                                default:
                                    values[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0016';
                                    offset = -1;
                                    break;
                            }
                            mask = 26;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            table = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorMask = currentMask;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int slot = index;
                        int maskValue = xorMask;
                        char original = target[index];
                        int rotation;
                        switch (position % 7) {
                            case 0:
                                rotation = 117;
                                break;
                            case 1:
                                rotation = 117;
                                break;
                            case 2:
                                rotation = 87;
                                break;
                            case 3:
                                rotation = 25;
                                break;
                            case 4:
                                rotation = 119;
                                break;
                            case 5:
                                rotation = 78;
                                break;
                            default:
                                rotation = 98;
                                break;
                        }
                        output[slot] = (char) (original ^ (maskValue ^ rotation));
                        position++;
                        if (currentMask != 0) {
                            pending = 1;
                            break;
                        }
                        xorMask = currentMask;
                        target = buffer;
                        index = currentMask;
                    }
                }
            }
        }
    }

    public LicenseVerifier(Object context, long key) {
        long packedKey = key ^ 0x26237e5ee8eeL;
        int high = (int) (packedKey >>> 48);
        int middle = (int) (packedKey << 16 >>> 48);
        int low = (int) (packedKey << 32 >>> 32);
        delegate = new RevocationSource<>((char) high, context, (char) middle, low);
    }

    /**
     * Answers the given request from the signed token data; returns null when anything fails.
     */
    public Object verify(long key, Object request) {
        long decodeKey = key ^ 0x32eb991d6617L;
        long bytesKey = key ^ 0x6474b9830535L;
        long storeKey = key ^ 0x9a00b8be1c1L;
        long loadKey = key ^ 0x5fb2d779d4beL;
        long handlerKey = key ^ 0x4097554caeb1L;
        long rsaParamKey = key ^ 0x1a9121114aa5L;
        long verifyKey = key ^ 0x215a30b72aL;
        int verifyHigh = (int) (verifyKey >>> 48);
        int verifyMiddle = (int) (verifyKey << 16 >>> 48);
        int verifyLow = (int) (verifyKey << 32 >>> 32);
        long fieldKey = key ^ 0x755780c92e2aL;
        long checkRequestKey = key ^ 0x548ba59f7effL;
        long checkKey = key ^ 0x10885d84439dL;
        int checkHigh = (int) (checkKey >>> 48);
        int checkMiddle = (int) (checkKey << 16 >>> 48);
        int checkLow = (int) (checkKey << 32 >>> 32);
        long prefixKey = key ^ 0x220fb93c5619L;
        int prefixHigh = (int) (prefixKey >>> 48);
        int prefixMiddle = (int) (prefixKey << 16 >>> 48);
        int prefixLow = (int) (prefixKey << 32 >>> 32);
        long dateRequestKey = key ^ 0x7dd9d032f2bdL;
        long lookupKey = key ^ 0x17a06edc0d1cL;
        int lookupHigh = (int) (lookupKey >>> 48);
        int lookupMiddle = (int) (lookupKey << 16 >>> 48);
        int lookupLow = (int) (lookupKey << 32 >>> 32);
        long parseKey = key ^ 0x55b8b9a026f4L;
        long nextDayRequestKey = key ^ 0x2f8a338bf221L;
        long addDaysKey = key ^ 0x6ef61b0ce1ecL;
        long dateFieldRequestKey = key ^ 0x74243dc15235L;
        long comparisonRequestKey = key ^ 0x65269ae22c60L;
        long referenceKey = key ^ 0x1aebb8c0002aL;
        int referenceHigh = (int) (referenceKey >>> 48);
        int referenceMiddle = (int) (referenceKey << 16 >>> 48);
        int referenceLow = (int) (referenceKey << 32 >>> 32);
        long compareKey = key ^ 0x6efd5b4dfab0L;
        long keyMatchRequestKey = key ^ 0x6b8d57ff4251L;
        long expiryFieldKey = key ^ 0x30cf48ff261aL;
        long expiryDateKey = key ^ 0x7764074c1ebeL;
        int expiryDateHigh = (int) (expiryDateKey >>> 48);
        int expiryDateMiddle = (int) (expiryDateKey << 16 >>> 48);
        int expiryDateLow = (int) (expiryDateKey << 32 >>> 32);
        long expiryLimitKey = key ^ 0x61f79890cf98L;
        long expiryGraceKey = key ^ 0x11528fd883f3L;
        long taskFieldKey = key ^ 0x4bd993795121L;
        long taskReferenceKey = key ^ 0x4e5aab63ba69L;
        int taskReferenceHigh = (int) (taskReferenceKey >>> 48);
        int taskReferenceMiddle = (int) (taskReferenceKey << 16 >>> 48);
        int taskReferenceLow = (int) (taskReferenceKey << 32 >>> 32);
        long daysKey = key ^ 0x612e4e8a9e0bL;
        int daysHigh = (int) (daysKey >>> 48);
        int daysMiddle = (int) (daysKey << 16 >>> 48);
        int daysLow = (int) (daysKey << 32 >>> 32);
        long taskNameKey = key ^ 0x5c24b3e07963L;
        long messageKey = key ^ 0x7daa33c0fcd6L;
        String[] flags = StringTable.entries();
        try {
            Object[] decodeArgs = MemberLookup.args(decodeKey,
                    (RevocationSource) MemberLookup.field(888297196887739755L, key).get(this));
            Method decodeMethod = MemberLookup.method(888207461743468852L, key);
            Object decoded;
            try {
                decoded = (Object) decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object parts;
            splitData: {
                try {
                    parts = request;
                    if (flags != null) {
                        break splitData;
                    }
                    if (parts instanceof RawDataRequest) {
                        return decoded;
                    }
                } catch (Throwable ex) {
                    throw asThrowable(ex);
                }
                Object[] factoryArgs = MemberLookup.args(null, new Class[]{},
                        MemberLookup.field(887849731615808279L, key).get(null));
                Method factoryMethod = MemberLookup.method(1149532964101612861L, key);
                Object splitter;
                try {
                    splitter = factoryMethod.invoke(null, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function splitFunction = (Function) splitter;
                Object[] applyArgs = MemberLookup.args(decoded);
                Method applyMethod = MemberLookup.method(1146596270780690302L, key);
                try {
                    parts = (Object) applyMethod.invoke(splitFunction, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object tokens = parts;
            int handlerNameId = -1048953210 - -(char) -23748;
            Object[] payloadArgs = MemberLookup.args(tokens, 1);
            Method payloadMethod = MemberLookup.method(887833347494247636L, key);
            Object payloadText;
            try {
                payloadText = payloadMethod.invoke(null, payloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] payloadDecodeArgs = MemberLookup.args(String.valueOf(payloadText).getBytes(StandardCharsets.UTF_8), bytesKey);
            Method payloadDecodeMethod = MemberLookup.method(888032772040385885L, key);
            byte[] decodedPayload;
            try {
                decodedPayload = (byte[]) payloadDecodeMethod.invoke(null, payloadDecodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] payload = decodedPayload;
            int handlerNameSalt = -1048953210 - -28715;
            int handlerNameKey = (int) key;
            Object[] signatureArgs = MemberLookup.args(tokens, 2);
            Method signatureMethod = MemberLookup.method(887833347494247636L, key);
            Object signatureText;
            try {
                signatureText = signatureMethod.invoke(null, signatureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] signatureDecodeArgs = MemberLookup.args(String.valueOf(signatureText).getBytes(StandardCharsets.UTF_8), bytesKey);
            Method signatureDecodeMethod = MemberLookup.method(888032772040385885L, key);
            byte[] decodedSignature;
            try {
                decodedSignature = (byte[]) signatureDecodeMethod.invoke(null, signatureDecodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] signatureBytes = decodedSignature;
            Object[] storeArgs = MemberLookup.args((String) ConsentSettings.instance().key(), storeKey);
            Method storeMethod = MemberLookup.method(887942522859257868L, key);
            CertificateStore store;
            try {
                store = (CertificateStore) storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CertificateStore certificateStore = store;
            Class certificateClass = Certificate.class;
            Class sourceClass = RevocationSource.class;
            Object[] certificateArgs = MemberLookup.args(tokens, 3);
            Method certificateMethod = MemberLookup.method(887833347494247636L, key);
            Object certificateText;
            try {
                certificateText = certificateMethod.invoke(null, certificateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] certificateDecodeArgs = MemberLookup.args(String.valueOf(certificateText).getBytes(StandardCharsets.UTF_8), bytesKey);
            Method certificateDecodeMethod = MemberLookup.method(888032772040385885L, key);
            byte[] certificateBytes;
            try {
                certificateBytes = (byte[]) certificateDecodeMethod.invoke(null, certificateDecodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] optionsArgs = MemberLookup.noArgs();
            Method optionsMethod = MemberLookup.method(919603370279773894L, key);
            Object options;
            try {
                options = optionsMethod.invoke(null, optionsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] loadArgs = MemberLookup.args(certificateBytes, options, false, loadKey);
            Method loadMethod = MemberLookup.method(888747353290420350L, key);
            Object loaded;
            try {
                loaded = loadMethod.invoke(certificateStore, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] unwrapArgs = MemberLookup.args(decodeKey, (RevocationSource) sourceClass.cast(loaded));
            Method unwrapMethod = MemberLookup.method(888207461743468852L, key);
            Object unwrapped;
            try {
                unwrapped = unwrapMethod.invoke(null, unwrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Certificate certificate = (Certificate) certificateClass.cast(unwrapped);
            Object[] handlerArgs = MemberLookup.args(unwrapDecode(handlerNameId, handlerNameSalt, handlerNameKey), handlerKey);
            Method handlerMethod = MemberLookup.method(888623071821136337L, key);
            Handler handler;
            try {
                handler = (Handler) handlerMethod.invoke(null, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object resolved;
            boolean verified;
            verification: {
                Object signatureSource;
                InvocationTargetException failure;
                createSignature: {
                    int algorithmId;
                    pickAlgorithm: {
                        fallback: {
                            Object publicKey;
                            useRsa: {
                                Throwable error;
                                rethrow: {
                                    Throwable caught;
                                    try {
                                        signatureSource = handler;
                                        if (key < 0L) {
                                            break createSignature;
                                        }
                                        if (signatureSource == null) {
                                            break fallback;
                                        }
                                        try {
                                            Object[] keyArgs = MemberLookup.noArgs();
                                            Method keyMethod = MemberLookup.method(888852922266210472L, key);
                                            try {
                                                publicKey = (PublicKey) keyMethod.invoke(certificate, keyArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flags == null) {
                                                try {
                                                    algorithmId = publicKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (key >= 0L) {
                                                        if (algorithmId != 0) {
                                                            Class rsaClass = RSAPublicKey.class;
                                                            Object[] rsaKeyArgs = MemberLookup.noArgs();
                                                            Method rsaKeyMethod = MemberLookup.method(888852922266210472L,
                                                                    key);
                                                            PublicKey certificateKey;
                                                            try {
                                                                certificateKey = (PublicKey) rsaKeyMethod.invoke(certificate, rsaKeyArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            publicKey = rsaClass.cast(certificateKey);
                                                            break useRsa;
                                                        }
                                                        break fallback;
                                                    }
                                                    break pickAlgorithm;
                                                } catch (Throwable ex) {
                                                    error = ex;
                                                    break rethrow;
                                                }
                                            }
                                            break useRsa;
                                        } catch (Throwable ex) {
                                            caught = ex;
                                        }
                                    } catch (Throwable ex) {
                                        try {
                                            throw asThrowable(ex);
                                        } catch (Throwable inner) {
                                            caught = inner;
                                        }
                                    }
                                    try {
                                        throw asThrowable(caught);
                                    } catch (Throwable ex) {
                                        error = ex;
                                    }
                                }
                                throw asThrowable(error);
                            }
                            resolved = (RSAPublicKey) publicKey;
                            Object rsaKey = resolved;
                            Object[] modulusArgs = MemberLookup.noArgs();
                            Method modulusMethod = MemberLookup.method(888758820766973053L, key);
                            BigInteger modulus;
                            try {
                                modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object exponentSource = resolved;
                            Object[] exponentArgs = MemberLookup.noArgs();
                            Method exponentMethod = MemberLookup.method(888429098353557012L, key);
                            BigInteger exponent;
                            try {
                                exponent = (BigInteger) exponentMethod.invoke(exponentSource, exponentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] handlerVerifyArgs = MemberLookup.args(handler,
                                    new NumberValue(false, rsaParamKey, modulus, exponent), payload, (char) verifyHigh,
                                    (char) verifyMiddle, verifyLow, signatureBytes);
                            Method handlerVerifyMethod = MemberLookup.method(888374702380293309L, key);
                            boolean handlerResult;
                            try {
                                handlerResult = (Boolean) handlerVerifyMethod.invoke(null, handlerVerifyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            verified = handlerResult;
                            if (key <= 0L || flags == null) {
                                break verification;
                            }
                        }
                        algorithmId = -1048953210 - -(char) -23747;
                    }
                    Object[] algorithmArgs = MemberLookup.args(unwrapDecode(algorithmId, -1048953210 - -17159, (int) key));
                    Method signatureFactory = MemberLookup.method(1111455873105076695L, key);
                    try {
                        signatureSource = signatureFactory.invoke(null, algorithmArgs);
                    } catch (InvocationTargetException ex) {
                        failure = ex;
                        throw failure.getTargetException();
                    }
                }
                Signature signature;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    signature = (Signature) signatureSource;
                } catch (InvocationTargetException ex) {
                    failure = ex;
                    throw failure.getTargetException();
                }
                resolved = signature;
                Object initTarget = resolved;
                Object[] initArgs = MemberLookup.args(certificate);
                Method initMethod = MemberLookup.method(1112353054618813886L, key);
                try {
                    initMethod.invoke(initTarget, initArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object updateTarget = resolved;
                Object[] updateArgs = MemberLookup.args(payload);
                Method updateMethod = MemberLookup.method(1112294485284039552L, key);
                try {
                    updateMethod.invoke(updateTarget, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object verifyTarget = resolved;
                Object[] signatureVerifyArgs = MemberLookup.args(signatureBytes);
                Method signatureVerifyMethod = MemberLookup.method(1111919484789233096L, key);
                try {
                    verified = (Boolean) signatureVerifyMethod.invoke(verifyTarget, signatureVerifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean matched;
            identity: {
                try {
                    matched = verified;
                    if (flags != null) {
                        break identity;
                    }
                    if (!matched) {
                        return null;
                    }
                } catch (Throwable ex) {
                    throw asThrowable(ex);
                }
                Object[] idKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23750,
                        1048953210 - (char) -21308, (int) key));
                Method idKeyMethod = MemberLookup.method(888573472583720740L, key);
                Object idKey;
                try {
                    idKey = idKeyMethod.invoke(null, idKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] idReadArgs = MemberLookup.args(fieldKey, payload, idKey);
                Method idReadMethod = MemberLookup.method(888504168281037539L, key);
                Object idValue;
                try {
                    idValue = (Object) idReadMethod.invoke(null, idReadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                resolved = idValue;
                Object[] expectedArgs = MemberLookup.args(tokens, 0);
                Method expectedMethod = MemberLookup.method(887833347494247636L, key);
                Object expected;
                try {
                    expected = expectedMethod.invoke(null, expectedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                matched = expected.equals(resolved);
            }
            if (matched) {
                Object unmatchedResult = null;
                int matches;
                String[] stepFlags;
                Throwable validityError;
                validityDone: {
                    validityFlagged: {
                        validityMiss: {
                            try {
                                matches = request instanceof ValidityRequest ? 1 : 0;
                                stepFlags = flags;
                                if (key <= 0L) {
                                    break validityDone;
                                }
                                if (stepFlags != null) {
                                    break validityFlagged;
                                }
                                if (matches == 0) {
                                    break validityMiss;
                                }
                            } catch (Throwable ex) {
                                throw asThrowable(ex);
                            }
                            return Boolean.TRUE;
                        }
                        matches = request instanceof IdentifierRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        validityError = ex;
                        throw asThrowable(validityError);
                    }
                }
                Throwable identifierError;
                identifierDone: {
                    identifierFlagged: {
                        try {
                            if (key < 0L) {
                                break identifierDone;
                            }
                            if (stepFlags != null) {
                                break identifierFlagged;
                            }
                            if (matches != 0) {
                                return resolved;
                            }
                        } catch (Throwable ex) {
                            validityError = ex;
                            throw asThrowable(validityError);
                        }
                        matches = request instanceof TextRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        identifierError = ex;
                        throw asThrowable(identifierError);
                    }
                }
                Throwable textError;
                textDone: {
                    textFlagged: {
                        textMiss: {
                            try {
                                if (key < 0L) {
                                    break textDone;
                                }
                                if (stepFlags != null) {
                                    break textFlagged;
                                }
                                if (matches == 0) {
                                    break textMiss;
                                }
                            } catch (Throwable ex) {
                                identifierError = ex;
                                throw asThrowable(identifierError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23749,
                                    1048953210 - (char) -24582, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof LabelRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        textError = ex;
                        throw asThrowable(textError);
                    }
                }
                Throwable labelError;
                labelDone: {
                    labelFlagged: {
                        labelMiss: {
                            try {
                                if (key < 0L) {
                                    break labelDone;
                                }
                                if (stepFlags != null) {
                                    break labelFlagged;
                                }
                                if (matches == 0) {
                                    break labelMiss;
                                }
                            } catch (Throwable ex) {
                                textError = ex;
                                throw asThrowable(textError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23744,
                                    -1048953210 - -(char) -25675, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof CodeRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        labelError = ex;
                        throw asThrowable(labelError);
                    }
                }
                Throwable codeError;
                codeDone: {
                    codeFlagged: {
                        codeMiss: {
                            try {
                                if (key <= 0L) {
                                    break codeDone;
                                }
                                if (stepFlags != null) {
                                    break codeFlagged;
                                }
                                if (matches == 0) {
                                    break codeMiss;
                                }
                            } catch (Throwable ex) {
                                labelError = ex;
                                throw asThrowable(labelError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23743,
                                    -1048953210 - -23135, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof ValueRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        codeError = ex;
                        throw asThrowable(codeError);
                    }
                }
                Throwable valueError;
                valueDone: {
                    valueFlagged: {
                        valueMiss: {
                            try {
                                if (key < 0L) {
                                    break valueDone;
                                }
                                if (stepFlags != null) {
                                    break valueFlagged;
                                }
                                if (matches == 0) {
                                    break valueMiss;
                                }
                            } catch (Throwable ex) {
                                codeError = ex;
                                throw asThrowable(codeError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23746,
                                    1048953210 - 31396, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof FlagRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        valueError = ex;
                        throw asThrowable(valueError);
                    }
                }
                Throwable flagError;
                flagDone: {
                    flagFlagged: {
                        flagMiss: {
                            try {
                                if (key <= 0L) {
                                    break flagDone;
                                }
                                if (stepFlags != null) {
                                    break flagFlagged;
                                }
                                if (matches == 0) {
                                    break flagMiss;
                                }
                            } catch (Throwable ex) {
                                valueError = ex;
                                throw asThrowable(valueError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23745,
                                    -1048953210 - -28976, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            Object flagText;
                            try {
                                flagText = readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return Boolean.valueOf(String.valueOf(flagText));
                        }
                        matches = request instanceof DetailRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        flagError = ex;
                        throw asThrowable(flagError);
                    }
                }
                Throwable detailError;
                detailDone: {
                    detailFlagged: {
                        detailMiss: {
                            try {
                                if (key <= 0L) {
                                    break detailDone;
                                }
                                if (stepFlags != null) {
                                    break detailFlagged;
                                }
                                if (matches == 0) {
                                    break detailMiss;
                                }
                            } catch (Throwable ex) {
                                flagError = ex;
                                throw asThrowable(flagError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23740,
                                    -1048953210 - -24978, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof PropertyRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        detailError = ex;
                        throw asThrowable(detailError);
                    }
                }
                Throwable propertyError;
                propertyDone: {
                    propertyFlagged: {
                        propertyMiss: {
                            try {
                                if (key < 0L) {
                                    break propertyDone;
                                }
                                if (stepFlags != null) {
                                    break propertyFlagged;
                                }
                                if (matches == 0) {
                                    break propertyMiss;
                                }
                            } catch (Throwable ex) {
                                detailError = ex;
                                throw asThrowable(detailError);
                            }
                            Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23739,
                                    -1048953210 - -(char) -29361, (int) key));
                            Method nameMethod = MemberLookup.method(888573472583720740L, key);
                            Object nameKey;
                            try {
                                nameKey = nameMethod.invoke(null, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                            Method readMethod = MemberLookup.method(888504168281037539L, key);
                            try {
                                return (Object) readMethod.invoke(null, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        matches = request instanceof CheckRequest ? 1 : 0;
                    }
                    try {
                        stepFlags = flags;
                    } catch (Throwable ex) {
                        propertyError = ex;
                        throw asThrowable(propertyError);
                    }
                }
                checkDone: {
                    checkMiss: {
                        try {
                            if (stepFlags != null) {
                                break checkDone;
                            }
                            if (matches == 0) {
                                break checkMiss;
                            }
                        } catch (Throwable ex) {
                            propertyError = ex;
                            throw asThrowable(propertyError);
                        }
                        char checkHighChar = (char) checkHigh;
                        Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23742,
                                -1048953210 - -(char) -23760, (int) key));
                        Method nameMethod = MemberLookup.method(888573472583720740L, key);
                        Object nameKey;
                        try {
                            nameKey = nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        CheckRequest checkRequest = (CheckRequest) request;
                        Object[] requestArgs = MemberLookup.args(checkRequestKey);
                        Method requestMethod = MemberLookup.method(889250135053293923L, key);
                        Object requestValue;
                        try {
                            requestValue = requestMethod.invoke(checkRequest, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] checkArgs = MemberLookup.args(checkHighChar, payload, nameKey, (char) checkMiddle, requestValue, checkLow);
                        Method checkMethod = MemberLookup.method(889236892154741331L, key);
                        Object checkResult;
                        try {
                            checkResult = checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return Boolean.parseBoolean(String.valueOf(checkResult));
                    }
                    Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23741,
                            1048953210 - 17395, (int) key));
                    Method nameMethod = MemberLookup.method(888573472583720740L, key);
                    Object nameKey;
                    try {
                        nameKey = nameMethod.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                    Method readMethod = MemberLookup.method(888504168281037539L, key);
                    Object flagText;
                    try {
                        flagText = readMethod.invoke(null, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    matches = Boolean.parseBoolean(String.valueOf(flagText)) ? 1 : 0;
                }
                int flagValue = matches;
                Object countText;
                stateResolved: {
                    boolean isRequest;
                    stateFlagged: {
                        stateMiss: {
                            try {
                                isRequest = request instanceof StateRequest;
                                if (flags != null) {
                                    break stateFlagged;
                                }
                                if (!isRequest) {
                                    break stateMiss;
                                }
                            } catch (Throwable ex) {
                                throw asThrowable(ex);
                            }
                            return flagValue != 0;
                        }
                        try {
                            countText = request;
                            if (flags != null) {
                                break stateResolved;
                            }
                            isRequest = countText instanceof PrefixRequest;
                        } catch (Throwable ex) {
                            throw asThrowable(ex);
                        }
                    }
                    if (isRequest) {
                        Object[] prefixArgs = MemberLookup.args((char) prefixHigh, payload, (char) prefixMiddle, prefixLow);
                        Method prefixMethod = MemberLookup.method(889395409303235777L, key);
                        boolean prefixed;
                        try {
                            prefixed = (Boolean) prefixMethod.invoke(null, prefixArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return prefixed;
                    }
                    Object[] nameArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23736,
                            1048953210 - (char) -21751, (int) key));
                    Method nameMethod = MemberLookup.method(888573472583720740L, key);
                    Object nameKey;
                    try {
                        nameKey = nameMethod.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readArgs = MemberLookup.args(fieldKey, payload, nameKey);
                    Method readMethod = MemberLookup.method(888504168281037539L, key);
                    try {
                        countText = (Object) readMethod.invoke(null, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object countValue = countText;
                int parsedDays;
                countParsed: {
                    Object countSource;
                    countFlagged: {
                        countPresent: {
                            Throwable countError;
                            try {
                                countSource = countValue;
                                if (flags != null) {
                                    break countFlagged;
                                }
                                try {
                                    if (countSource == null) {
                                        parsedDays = 0;
                                        break countParsed;
                                    }
                                    break countPresent;
                                } catch (Throwable ex) {
                                    countError = ex;
                                }
                            } catch (Throwable ex) {
                                try {
                                    throw asThrowable(ex);
                                } catch (Throwable inner) {
                                    countError = inner;
                                }
                            }
                            throw asThrowable(countError);
                        }
                        countSource = countValue;
                    }
                    parsedDays = (int) Float.parseFloat(String.valueOf(countSource));
                }
                int dayCount = parsedDays;
                boolean isRequest;
                String[] requestFlags;
                Throwable dayCountError;
                dayCountDone: {
                    dayCountFlagged: {
                        dayCountMiss: {
                            try {
                                isRequest = request instanceof DayCountRequest;
                                requestFlags = flags;
                                if (key < 0L) {
                                    break dayCountDone;
                                }
                                if (requestFlags != null) {
                                    break dayCountFlagged;
                                }
                                if (!isRequest) {
                                    break dayCountMiss;
                                }
                            } catch (Throwable ex) {
                                throw asThrowable(ex);
                            }
                            return dayCount;
                        }
                        isRequest = request instanceof DateRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        dayCountError = ex;
                        throw asThrowable(dayCountError);
                    }
                }
                Throwable dateError;
                dateDone: {
                    dateFlagged: {
                        dateMiss: {
                            try {
                                if (key < 0L) {
                                    break dateDone;
                                }
                                if (requestFlags != null) {
                                    break dateFlagged;
                                }
                                if (!isRequest) {
                                    break dateMiss;
                                }
                            } catch (Throwable ex) {
                                dayCountError = ex;
                                throw asThrowable(dayCountError);
                            }
                            DateRequest dateRequest = (DateRequest) request;
                            Object[] fieldArgs = MemberLookup.args(dateRequestKey);
                            Method fieldMethod = MemberLookup.method(889383098395127984L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(dateRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey mainKey;
                            try {
                                mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey[] extraKeys = new FieldKey[1];
                            Object[] extraArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23735,
                                    1048953210 - 17033, (int) key));
                            Method extraMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey extraKey;
                            try {
                                extraKey = (FieldKey) extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = extraKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object dateText;
                            try {
                                dateText = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] parseArgs = MemberLookup.args(parseKey, dateText);
                            Method parseMethod = MemberLookup.method(888932719521606708L, key);
                            try {
                                return (Object) parseMethod.invoke(null, parseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        isRequest = request instanceof NextDayRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        dateError = ex;
                        throw asThrowable(dateError);
                    }
                }
                Throwable nextDayError;
                nextDayDone: {
                    nextDayFlagged: {
                        nextDayMiss: {
                            try {
                                if (key <= 0L) {
                                    break nextDayDone;
                                }
                                if (requestFlags != null) {
                                    break nextDayFlagged;
                                }
                                if (!isRequest) {
                                    break nextDayMiss;
                                }
                            } catch (Throwable ex) {
                                dateError = ex;
                                throw asThrowable(dateError);
                            }
                            NextDayRequest nextDayRequest = (NextDayRequest) request;
                            Object[] fieldArgs = MemberLookup.args(nextDayRequestKey);
                            Method fieldMethod = MemberLookup.method(889142606330865093L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(nextDayRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey mainKey;
                            try {
                                mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey[] extraKeys = new FieldKey[1];
                            Object[] extraArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23738,
                                    1048953210 - (char) -22475, (int) key));
                            Method extraMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey extraKey;
                            try {
                                extraKey = (FieldKey) extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = extraKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object dateText;
                            try {
                                dateText = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] parseArgs = MemberLookup.args(parseKey, dateText);
                            Method parseMethod = MemberLookup.method(888932719521606708L, key);
                            Object nextValue;
                            try {
                                nextValue = (Object) parseMethod.invoke(null, parseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object result;
                            resultResolved: {
                                resultPresent: {
                                    Throwable resultError;
                                    try {
                                        result = nextValue;
                                        if (key < 0L) {
                                            return result;
                                        }
                                        if (flags != null) {
                                            break resultResolved;
                                        }
                                        try {
                                            if (result == null) {
                                                return null;
                                            }
                                            break resultPresent;
                                        } catch (Throwable ex) {
                                            resultError = ex;
                                        }
                                    } catch (Throwable ex) {
                                        try {
                                            throw asThrowable(ex);
                                        } catch (Throwable inner) {
                                            resultError = inner;
                                        }
                                    }
                                    throw asThrowable(resultError);
                                }
                                result = nextValue;
                            }
                            Object[] addArgs = MemberLookup.args(result, addDaysKey, 1);
                            Method addMethod = MemberLookup.method(889066824766123580L, key);
                            try {
                                result = (Object) addMethod.invoke(null, addArgs);
                                return result;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        isRequest = request instanceof DateFieldRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        nextDayError = ex;
                        throw asThrowable(nextDayError);
                    }
                }
                Throwable dateFieldError;
                dateFieldDone: {
                    dateFieldFlagged: {
                        dateFieldMiss: {
                            try {
                                if (key <= 0L) {
                                    break dateFieldDone;
                                }
                                if (requestFlags != null) {
                                    break dateFieldFlagged;
                                }
                                if (!isRequest) {
                                    break dateFieldMiss;
                                }
                            } catch (Throwable ex) {
                                nextDayError = ex;
                                throw asThrowable(nextDayError);
                            }
                            DateFieldRequest dateFieldRequest = (DateFieldRequest) request;
                            Object[] fieldArgs = MemberLookup.args(dateFieldRequestKey);
                            Method fieldMethod = MemberLookup.method(885370191501060027L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(dateFieldRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey mainKey;
                            try {
                                mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey[] extraKeys = new FieldKey[1];
                            Object[] extraArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23737,
                                    -1048953210 - -30444, (int) key));
                            Method extraMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey extraKey;
                            try {
                                extraKey = (FieldKey) extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = extraKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object dateText;
                            try {
                                dateText = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] parseArgs = MemberLookup.args(parseKey, dateText);
                            Method parseMethod = MemberLookup.method(888932719521606708L, key);
                            try {
                                return (Object) parseMethod.invoke(null, parseArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        isRequest = request instanceof DateComparisonRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        dateFieldError = ex;
                        throw asThrowable(dateFieldError);
                    }
                }
                Throwable comparisonError;
                comparisonDone: {
                    comparisonFlagged: {
                        comparisonMiss: {
                            try {
                                if (key < 0L) {
                                    break comparisonDone;
                                }
                                if (requestFlags != null) {
                                    break comparisonFlagged;
                                }
                                if (!isRequest) {
                                    break comparisonMiss;
                                }
                            } catch (Throwable ex) {
                                dateFieldError = ex;
                                throw asThrowable(dateFieldError);
                            }
                            DateComparisonRequest comparisonRequest = (DateComparisonRequest) request;
                            Object[] fieldArgs = MemberLookup.args(comparisonRequestKey);
                            Method fieldMethod = MemberLookup.method(885277119832754452L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(comparisonRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey mainKey;
                            try {
                                mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey[] extraKeys = new FieldKey[1];
                            Object[] extraArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23732,
                                    1048953210 - (char) -32131, (int) key));
                            Method extraMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey extraKey;
                            try {
                                extraKey = (FieldKey) extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = extraKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object dateText;
                            try {
                                dateText = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] referenceArgs = MemberLookup.args((char) referenceHigh, (char) referenceMiddle, referenceLow);
                            Method referenceMethod = MemberLookup.method(885453838608557060L, key);
                            Object reference;
                            try {
                                reference = referenceMethod.invoke(comparisonRequest, referenceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] compareArgs = MemberLookup.args(dateText, compareKey, reference);
                            Method compareMethod = MemberLookup.method(885406424574714667L, key);
                            boolean compared;
                            try {
                                compared = (Boolean) compareMethod.invoke(null, compareArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return compared;
                        }
                        isRequest = request instanceof KeyMatchRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        comparisonError = ex;
                        throw asThrowable(comparisonError);
                    }
                }
                Throwable keyMatchError;
                keyMatchDone: {
                    keyMatchFlagged: {
                        keyMatchMiss: {
                            try {
                                if (key <= 0L) {
                                    break keyMatchDone;
                                }
                                if (requestFlags != null) {
                                    break keyMatchFlagged;
                                }
                                if (!isRequest) {
                                    break keyMatchMiss;
                                }
                            } catch (Throwable ex) {
                                comparisonError = ex;
                                throw asThrowable(comparisonError);
                            }
                            KeyMatchRequest keyMatchRequest = (KeyMatchRequest) request;
                            Object[] fieldArgs = MemberLookup.args(keyMatchRequestKey);
                            Method fieldMethod = MemberLookup.method(885062112010998923L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(keyMatchRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey lookedUpKey;
                            try {
                                lookedUpKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey mainKey = lookedUpKey;
                            FieldKey[] extraKeys = new FieldKey[1];
                            Object[] extraArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23731,
                                    1048953210 - 16814, (int) key));
                            Method extraMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey extraKey;
                            try {
                                extraKey = (FieldKey) extraMethod.invoke(null, extraArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = extraKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object fieldValue;
                            try {
                                fieldValue = lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] matchArgs = MemberLookup.args(fieldValue);
                            Method matchMethod = MemberLookup.method(885017671858721305L, key);
                            boolean keyMatched;
                            try {
                                keyMatched = (Boolean) matchMethod.invoke(mainKey, matchArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return keyMatched;
                        }
                        isRequest = request instanceof ExpiryRequest;
                    }
                    try {
                        requestFlags = flags;
                    } catch (Throwable ex) {
                        keyMatchError = ex;
                        throw asThrowable(keyMatchError);
                    }
                }
                Object candidate;
                taskResolved: {
                    taskFlagged: {
                        expiryMiss: {
                            try {
                                if (requestFlags != null) {
                                    break taskFlagged;
                                }
                                if (!isRequest) {
                                    break expiryMiss;
                                }
                            } catch (Throwable ex) {
                                keyMatchError = ex;
                                throw asThrowable(keyMatchError);
                            }
                            ExpiryRequest expiryRequest = (ExpiryRequest) request;
                            Object[] fieldArgs = MemberLookup.args(expiryFieldKey);
                            Method fieldMethod = MemberLookup.method(885203368207235517L, key);
                            Object fieldName;
                            try {
                                fieldName = fieldMethod.invoke(expiryRequest, fieldArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] keyArgs = MemberLookup.args(fieldName);
                            Method keyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey mainKey;
                            try {
                                mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            FieldKey[] extraKeys = new FieldKey[3];
                            Object[] firstKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23734,
                                    1048953210 - (char) -27128, (int) key));
                            Method firstKeyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey firstKey;
                            try {
                                firstKey = (FieldKey) firstKeyMethod.invoke(null, firstKeyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[0] = firstKey;
                            Object[] secondKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23738,
                                    1048953210 - (char) -22475, (int) key));
                            Method secondKeyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey secondKey;
                            try {
                                secondKey = (FieldKey) secondKeyMethod.invoke(null, secondKeyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[1] = secondKey;
                            Object[] thirdKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23732,
                                    1048953210 - (char) -32131, (int) key));
                            Method thirdKeyMethod = MemberLookup.method(888573472583720740L, key);
                            FieldKey thirdKey;
                            try {
                                thirdKey = (FieldKey) thirdKeyMethod.invoke(null, thirdKeyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            extraKeys[2] = thirdKey;
                            Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                            Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                            Object values;
                            try {
                                values = (Object) lookupMethod.invoke(null, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            expiryChecked: {
                                Throwable expiryError;
                                expiryFailed: {
                                    Object expiryValue;
                                    expiryFlagged: {
                                        nameMatched: {
                                            try {
                                                Object currentName = values;
                                                InvocationTargetException lookupFailure;
                                                lookupFailed: {
                                                    if (key >= 0L) {
                                                        if (currentName == null) {
                                                            break expiryChecked;
                                                        }
                                                        try {
                                                            Object[] nameArgs = MemberLookup.args(expiryFieldKey);
                                                            Method nameMethod = MemberLookup.method(885203368207235517L,
                                                                    key);
                                                            try {
                                                                currentName = nameMethod.invoke(expiryRequest, nameArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                lookupFailure = ex;
                                                                break lookupFailed;
                                                            }
                                                        } catch (Throwable ex) {
                                                            expiryError = ex;
                                                            break expiryFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (false) {
                                                                throw (InvocationTargetException) null;
                                                            }
                                                            expiryValue = (String) currentName;
                                                        } catch (InvocationTargetException ex) {
                                                            lookupFailure = ex;
                                                            break lookupFailed;
                                                        }
                                                        if (flags == null) {
                                                            if (!((String) expiryValue)
                                                                    .equals(((Object[]) Object[].class.cast(values))[0])) {
                                                                break expiryChecked;
                                                            }
                                                            break nameMatched;
                                                        }
                                                        break expiryFlagged;
                                                    } catch (Throwable ex) {
                                                        expiryError = ex;
                                                        break expiryFailed;
                                                    }
                                                }
                                                try {
                                                    throw lookupFailure.getTargetException();
                                                } catch (Throwable ex) {
                                                    expiryError = ex;
                                                    break expiryFailed;
                                                }
                                            } catch (Throwable ex) {
                                                try {
                                                    throw asThrowable(ex);
                                                } catch (Throwable inner) {
                                                    expiryError = inner;
                                                    break expiryFailed;
                                                }
                                            }
                                        }
                                        Object[] parseArgs = MemberLookup.args(parseKey,
                                                ((Object[]) Object[].class.cast(values))[1]);
                                        Method parseMethod = MemberLookup.method(888932719521606708L, key);
                                        try {
                                            expiryValue = (Object) parseMethod.invoke(null, parseArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    Object expiry = expiryValue;
                                    Throwable checkError;
                                    checkFailed: {
                                        Throwable rangeError;
                                        rangeFailed: {
                                            Throwable windowError;
                                            windowFailed: {
                                                Throwable startError;
                                                startFailed: {
                                                    Object probe;
                                                    nextResolved: {
                                                        nextFlagged: {
                                                            expiryPresent: {
                                                                try {
                                                                    probe = expiry;
                                                                    if (key <= 0L) {
                                                                        break nextResolved;
                                                                    }
                                                                    if (flags != null) {
                                                                        break nextFlagged;
                                                                    }
                                                                    if (probe != null) {
                                                                        break expiryPresent;
                                                                    }
                                                                } catch (Throwable ex) {
                                                                    throw asThrowable(ex);
                                                                }
                                                                return true;
                                                            }
                                                            Object[] nextArgs = MemberLookup.args(expiry, addDaysKey,
                                                                    1);
                                                            Method nextMethod = MemberLookup.method(889066824766123580L,
                                                                    key);
                                                            try {
                                                                probe = (Object) nextMethod.invoke(null, nextArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                        expiry = probe;
                                                        try {
                                                            Object[] todayArgs = MemberLookup.args(new Date());
                                                            Method todayMethod = MemberLookup.method(885136411782952566L,
                                                                    key);
                                                            try {
                                                                probe = todayMethod.invoke(null, todayArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (Throwable ex) {
                                                            startError = ex;
                                                            break startFailed;
                                                        }
                                                    }
                                                    Throwable graceError;
                                                    graceFailed: {
                                                        Throwable limitError;
                                                        limitFailed: {
                                                            Throwable stateError;
                                                            stateFailed: {
                                                                int outcome;
                                                                String[] checkFlags;
                                                                afterOutcome: {
                                                                    outcomeFlagged: {
                                                                        notExpired: {
                                                                            Date limitDate;
                                                                            limitResolved: {
                                                                                ExpiryRequest limitSource;
                                                                                Object[] limitArgs;
                                                                                limitDefault: {
                                                                                    try {
                                                                                        Object[] testArgs = MemberLookup.args(expiry);
                                                                                        Method testMethod = MemberLookup.method(1136057738865117270L,
                                                                                                key);
                                                                                        Object tester = probe;
                                                                                        try {
                                                                                            outcome = ((Boolean) testMethod.invoke(tester,
                                                                                                    testArgs)).booleanValue() ? 1 : 0;
                                                                                        } catch (InvocationTargetException e) {
                                                                                            throw e.getTargetException();
                                                                                        }
                                                                                        checkFlags = flags;
                                                                                        if (key < 0L) {
                                                                                            break afterOutcome;
                                                                                        }
                                                                                        if (checkFlags != null) {
                                                                                            break outcomeFlagged;
                                                                                        }
                                                                                        try {
                                                                                            if (outcome == 0) {
                                                                                                break notExpired;
                                                                                            }
                                                                                            try {
                                                                                                limitSource = expiryRequest;
                                                                                                limitArgs = flags;
                                                                                                if (key <= 0L) {
                                                                                                    break limitDefault;
                                                                                                }
                                                                                                if (limitArgs == null) {
                                                                                                    try {
                                                                                                        Object[] dateArgs = MemberLookup.args((char) expiryDateHigh,
                                                                                                                (char) expiryDateMiddle, expiryDateLow);
                                                                                                        Method dateMethod = MemberLookup.method(885940352996388442L,
                                                                                                                key);
                                                                                                        ExpiryRequest dateSource = limitSource;
                                                                                                        Object requestDate;
                                                                                                        try {
                                                                                                            requestDate = dateMethod.invoke(dateSource, dateArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        Object[] requestPredicateArgs = MemberLookup.args(requestDate);
                                                                                                        Method requestPredicateMethod = MemberLookup.method(885136411782952566L,
                                                                                                                key);
                                                                                                        Object requestPredicate;
                                                                                                        try {
                                                                                                            requestPredicate = requestPredicateMethod.invoke(null, requestPredicateArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        Object[] limitValueArgs = MemberLookup.args(expiryLimitKey);
                                                                                                        Method limitValueMethod = MemberLookup.method(885810945328822641L,
                                                                                                                key);
                                                                                                        Object limitValue;
                                                                                                        try {
                                                                                                            limitValue = limitValueMethod.invoke(expiryRequest, limitValueArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        Object[] compareArgs = MemberLookup.args(limitValue);
                                                                                                        Method compareMethod = MemberLookup.method(1136057738865117270L,
                                                                                                                key);
                                                                                                        boolean limitPassed;
                                                                                                        try {
                                                                                                            limitPassed = (Boolean) compareMethod.invoke(requestPredicate,
                                                                                                                    compareArgs);
                                                                                                        } catch (InvocationTargetException e) {
                                                                                                            throw e.getTargetException();
                                                                                                        }
                                                                                                        if (limitPassed) {
                                                                                                            Object[] limitDateArgs = MemberLookup.args((char) expiryDateHigh,
                                                                                                                    (char) expiryDateMiddle, expiryDateLow);
                                                                                                            Method limitDateMethod = MemberLookup.method(885940352996388442L,
                                                                                                                    key);
                                                                                                            try {
                                                                                                                limitDate = (Date) limitDateMethod.invoke(expiryRequest, limitDateArgs);
                                                                                                                break limitResolved;
                                                                                                            } catch (InvocationTargetException e) {
                                                                                                                throw e.getTargetException();
                                                                                                            }
                                                                                                        }
                                                                                                    } catch (Throwable ex) {
                                                                                                        checkError = ex;
                                                                                                        break checkFailed;
                                                                                                    }
                                                                                                    limitSource = expiryRequest;
                                                                                                }
                                                                                            } catch (Throwable ex) {
                                                                                                rangeError = ex;
                                                                                                break rangeFailed;
                                                                                            }
                                                                                        } catch (Throwable ex) {
                                                                                            windowError = ex;
                                                                                            break windowFailed;
                                                                                        }
                                                                                    } catch (Throwable ex) {
                                                                                        startError = ex;
                                                                                        break startFailed;
                                                                                    }
                                                                                    limitArgs = MemberLookup.args(expiryLimitKey);
                                                                                }
                                                                                Method limitMethod = MemberLookup.method(885810945328822641L,
                                                                                        key);
                                                                                ExpiryRequest limitTarget = limitSource;
                                                                                Object[] limitCallArgs = limitArgs;
                                                                                try {
                                                                                    limitDate = (Date) limitMethod.invoke(limitTarget, limitCallArgs);
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                            }
                                                                            Predicate predicate;
                                                                            Object shifted;
                                                                            try {
                                                                                Object[] predicateArgs = MemberLookup.args(limitDate);
                                                                                Method predicateMethod = MemberLookup.method(885136411782952566L,
                                                                                        key);
                                                                                try {
                                                                                    predicate = (Predicate) predicateMethod.invoke(null,
                                                                                            predicateArgs);
                                                                                } catch (InvocationTargetException e) {
                                                                                    throw e.getTargetException();
                                                                                }
                                                                                if (dayCount > 0) {
                                                                                    Object[] shiftArgs = MemberLookup.args(expiry,
                                                                                            addDaysKey, dayCount);
                                                                                    Method shiftMethod = MemberLookup.method(889066824766123580L,
                                                                                            key);
                                                                                    try {
                                                                                        shifted = (Object) shiftMethod.invoke(null, shiftArgs);
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                } else {
                                                                                    shifted = expiry;
                                                                                }
                                                                            } catch (Throwable ex) {
                                                                                throw asThrowable(ex);
                                                                            }
                                                                            Object[] resultArgs = MemberLookup.args(shifted);
                                                                            Method resultMethod = MemberLookup.method(1136057738865117270L,
                                                                                    key);
                                                                            boolean withinLimit;
                                                                            try {
                                                                                withinLimit = (Boolean) resultMethod.invoke(predicate,
                                                                                        resultArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            return withinLimit;
                                                                        }
                                                                        outcome = dayCount;
                                                                    }
                                                                    try {
                                                                        checkFlags = flags;
                                                                    } catch (Throwable ex) {
                                                                        stateError = ex;
                                                                        break stateFailed;
                                                                    }
                                                                }
                                                                outcomeResolved: {
                                                                    graceMissing: {
                                                                        try {
                                                                            if (checkFlags != null) {
                                                                                break outcomeResolved;
                                                                            }
                                                                            try {
                                                                                if (outcome <= 0) {
                                                                                    break graceMissing;
                                                                                }
                                                                                try {
                                                                                    Object[] graceArgs = MemberLookup.args(expiryGraceKey);
                                                                                    Method graceMethod = MemberLookup.method(886053410318844169L,
                                                                                            key);
                                                                                    try {
                                                                                        outcome = ((Boolean) graceMethod.invoke(expiryRequest,
                                                                                                graceArgs)).booleanValue() ? 1 : 0;
                                                                                    } catch (InvocationTargetException e) {
                                                                                        throw e.getTargetException();
                                                                                    }
                                                                                    if (flags != null) {
                                                                                        break outcomeResolved;
                                                                                    }
                                                                                    if (outcome == 0) {
                                                                                        break graceMissing;
                                                                                    }
                                                                                } catch (Throwable ex) {
                                                                                    graceError = ex;
                                                                                    break graceFailed;
                                                                                }
                                                                            } catch (Throwable ex) {
                                                                                limitError = ex;
                                                                                break limitFailed;
                                                                            }
                                                                        } catch (Throwable ex) {
                                                                            stateError = ex;
                                                                            break stateFailed;
                                                                        }
                                                                        Object[] pastArgs = MemberLookup.args(new Date(),
                                                                                addDaysKey, -dayCount);
                                                                        Method pastMethod = MemberLookup.method(889066824766123580L,
                                                                                key);
                                                                        Object past;
                                                                        try {
                                                                            past = (Object) pastMethod.invoke(null, pastArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        try {
                                                                            Object[] pastPredicateArgs = MemberLookup.args(past);
                                                                            Method pastPredicateMethod = MemberLookup.method(885136411782952566L,
                                                                                    key);
                                                                            Object pastPredicate;
                                                                            try {
                                                                                pastPredicate = pastPredicateMethod.invoke(null, pastPredicateArgs);
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            Object[] expiryTestArgs = MemberLookup.args(expiry);
                                                                            Method expiryTestMethod = MemberLookup.method(1136057738865117270L,
                                                                                    key);
                                                                            try {
                                                                                outcome = ((Boolean) expiryTestMethod.invoke(pastPredicate,
                                                                                        expiryTestArgs)).booleanValue() ? 1 : 0;
                                                                            } catch (InvocationTargetException e) {
                                                                                throw e.getTargetException();
                                                                            }
                                                                            if (flags != null) {
                                                                                break outcomeResolved;
                                                                            }
                                                                            if (outcome == 0) {
                                                                                break graceMissing;
                                                                            }
                                                                        } catch (Throwable ex) {
                                                                            throw asThrowable(ex);
                                                                        }
                                                                        Object[] limitValueArgs = MemberLookup.args(expiryLimitKey);
                                                                        Method limitValueMethod = MemberLookup.method(885810945328822641L,
                                                                                key);
                                                                        Object limitValue;
                                                                        try {
                                                                            limitValue = limitValueMethod.invoke(expiryRequest, limitValueArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        Object[] limitPredicateArgs = MemberLookup.args(limitValue);
                                                                        Method limitPredicateMethod = MemberLookup.method(885136411782952566L,
                                                                                key);
                                                                        Object limitPredicate;
                                                                        try {
                                                                            limitPredicate = limitPredicateMethod.invoke(null, limitPredicateArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        Object[] extendedArgs = MemberLookup.args(expiry,
                                                                                addDaysKey, dayCount);
                                                                        Method extendedMethod = MemberLookup.method(889066824766123580L,
                                                                                key);
                                                                        Object extended;
                                                                        try {
                                                                            extended = extendedMethod.invoke(null, extendedArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        Object[] extendedTestArgs = MemberLookup.args(extended);
                                                                        Method extendedTestMethod = MemberLookup.method(1136057738865117270L,
                                                                                key);
                                                                        boolean withinGrace;
                                                                        try {
                                                                            withinGrace = (Boolean) extendedTestMethod.invoke(limitPredicate,
                                                                                    extendedTestArgs);
                                                                        } catch (InvocationTargetException e) {
                                                                            throw e.getTargetException();
                                                                        }
                                                                        return withinGrace;
                                                                    }
                                                                    Object reference = ((Object[]) Object[].class.cast(values))[2];
                                                                    Object[] limitValueArgs = MemberLookup.args(expiryLimitKey);
                                                                    Method limitValueMethod = MemberLookup.method(885810945328822641L,
                                                                            key);
                                                                    Object limitValue;
                                                                    try {
                                                                        limitValue = limitValueMethod.invoke(expiryRequest, limitValueArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    Object[] compareArgs = MemberLookup.args(reference,
                                                                            compareKey, limitValue);
                                                                    Method compareMethod = MemberLookup.method(885406424574714667L,
                                                                            key);
                                                                    try {
                                                                        outcome = ((Boolean) compareMethod.invoke(null,
                                                                                compareArgs)).booleanValue() ? 1 : 0;
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                }
                                                                return outcome != 0;
                                                            }
                                                            try {
                                                                throw asThrowable(stateError);
                                                            } catch (Throwable ex) {
                                                                limitError = ex;
                                                            }
                                                        }
                                                        try {
                                                            throw asThrowable(limitError);
                                                        } catch (Throwable ex) {
                                                            graceError = ex;
                                                        }
                                                    }
                                                    throw asThrowable(graceError);
                                                }
                                                try {
                                                    throw asThrowable(startError);
                                                } catch (Throwable ex) {
                                                    windowError = ex;
                                                }
                                            }
                                            try {
                                                throw asThrowable(windowError);
                                            } catch (Throwable ex) {
                                                rangeError = ex;
                                            }
                                        }
                                        try {
                                            throw asThrowable(rangeError);
                                        } catch (Throwable ex) {
                                            checkError = ex;
                                        }
                                    }
                                    throw asThrowable(checkError);
                                }
                                throw asThrowable(expiryError);
                            }
                            return false;
                        }
                        try {
                            candidate = request;
                            if (flags != null) {
                                break taskResolved;
                            }
                            isRequest = candidate instanceof TaskSource;
                        } catch (Throwable ex) {
                            throw asThrowable(ex);
                        }
                    }
                    if (!isRequest) {
                        return unmatchedResult;
                    }
                    candidate = request;
                }
                TaskSource task = (TaskSource) candidate;
                Object[] fieldArgs = MemberLookup.args(taskFieldKey);
                Method fieldMethod = MemberLookup.method(885982001679765604L, key);
                Object fieldName;
                try {
                    fieldName = fieldMethod.invoke(task, fieldArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] keyArgs = MemberLookup.args(fieldName);
                Method keyMethod = MemberLookup.method(888573472583720740L, key);
                FieldKey mainKey;
                try {
                    mainKey = (FieldKey) keyMethod.invoke(null, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                FieldKey[] extraKeys = new FieldKey[3];
                Object[] firstKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23734,
                        1048953210 - (char) -27128, (int) key));
                Method firstKeyMethod = MemberLookup.method(888573472583720740L, key);
                FieldKey firstKey;
                try {
                    firstKey = (FieldKey) firstKeyMethod.invoke(null, firstKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                extraKeys[0] = firstKey;
                Object[] secondKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23732,
                        1048953210 - (char) -32131, (int) key));
                Method secondKeyMethod = MemberLookup.method(888573472583720740L, key);
                FieldKey secondKey;
                try {
                    secondKey = (FieldKey) secondKeyMethod.invoke(null, secondKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                extraKeys[1] = secondKey;
                Object[] thirdKeyArgs = MemberLookup.args(unwrapDecode(-1048953210 - -(char) -23738,
                        1048953210 - (char) -22475, (int) key));
                Method thirdKeyMethod = MemberLookup.method(888573472583720740L, key);
                FieldKey thirdKey;
                try {
                    thirdKey = (FieldKey) thirdKeyMethod.invoke(null, thirdKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                extraKeys[2] = thirdKey;
                Object[] lookupArgs = MemberLookup.args((char) lookupHigh, (char) lookupMiddle, payload, mainKey, lookupLow, extraKeys);
                Method lookupMethod = MemberLookup.method(888986251287697431L, key);
                Object values;
                try {
                    values = (Object) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Throwable taskError;
                taskFailed: {
                    Object taskDate;
                    taskDateResolved: {
                        boolean sameValue;
                        referenceChecked: {
                            nameMatched: {
                                try {
                                    Object currentName = values;
                                    InvocationTargetException lookupFailure;
                                    lookupFailed: {
                                        if (key > 0L) {
                                            if (currentName == null) {
                                                return null;
                                            }
                                            try {
                                                Object[] nameArgs = MemberLookup.args(taskFieldKey);
                                                Method nameMethod = MemberLookup.method(885982001679765604L,
                                                        key);
                                                try {
                                                    currentName = nameMethod.invoke(task, nameArgs);
                                                } catch (InvocationTargetException ex) {
                                                    lookupFailure = ex;
                                                    break lookupFailed;
                                                }
                                            } catch (Throwable ex) {
                                                taskError = ex;
                                                break taskFailed;
                                            }
                                        }
                                        try {
                                            String name;
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                name = (String) currentName;
                                            } catch (InvocationTargetException ex) {
                                                lookupFailure = ex;
                                                break lookupFailed;
                                            }
                                            sameValue = name.equals(((Object[]) Object[].class.cast(values))[0]);
                                            if (flags == null) {
                                                if (!sameValue) {
                                                    return null;
                                                }
                                                break nameMatched;
                                            }
                                            break referenceChecked;
                                        } catch (Throwable ex) {
                                            taskError = ex;
                                            break taskFailed;
                                        }
                                    }
                                    try {
                                        throw lookupFailure.getTargetException();
                                    } catch (Throwable ex) {
                                        taskError = ex;
                                        break taskFailed;
                                    }
                                } catch (Throwable ex) {
                                    try {
                                        throw asThrowable(ex);
                                    } catch (Throwable inner) {
                                        taskError = inner;
                                        break taskFailed;
                                    }
                                }
                            }
                            try {
                                taskDate = ((Object[]) Object[].class.cast(values))[1];
                                Object reference = flags;
                                if (key > 0L) {
                                    if (reference != null) {
                                        break taskDateResolved;
                                    }
                                    Object[] referenceArgs = MemberLookup.args((char) taskReferenceHigh, (char) taskReferenceMiddle, taskReferenceLow);
                                    Method referenceMethod = MemberLookup.method(885607850910479424L, key);
                                    try {
                                        reference = referenceMethod.invoke(task, referenceArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object[] compareArgs = MemberLookup.args(taskDate, compareKey, reference);
                                Method compareMethod = MemberLookup.method(885406424574714667L, key);
                                try {
                                    sameValue = (Boolean) compareMethod.invoke(null, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable ex) {
                                throw asThrowable(ex);
                            }
                        }
                        if (sameValue) {
                            return null;
                        }
                        Object[] parseArgs = MemberLookup.args(parseKey,
                                ((Object[]) Object[].class.cast(values))[2]);
                        Method parseMethod = MemberLookup.method(888932719521606708L, key);
                        try {
                            taskDate = (Object) parseMethod.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object start = taskDate;
                    Object nextStart;
                    startResolved: {
                        try {
                            nextStart = start;
                            if (flags != null) {
                                break startResolved;
                            }
                            if (nextStart == null) {
                                return null;
                            }
                        } catch (Throwable ex) {
                            throw asThrowable(ex);
                        }
                        Object[] nextArgs = MemberLookup.args(start, addDaysKey, 1);
                        Method nextMethod = MemberLookup.method(889066824766123580L, key);
                        try {
                            nextStart = (Object) nextMethod.invoke(null, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object end = nextStart;
                    Date today = new Date();
                    Object[] predicateArgs = MemberLookup.args(today);
                    Method predicateMethod = MemberLookup.method(885136411782952566L, key);
                    Predicate predicate;
                    try {
                        predicate = (Predicate) predicateMethod.invoke(null, predicateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int reached;
                    reachedFlagged: {
                        notReached: {
                            inWarning: {
                                Throwable reachedError;
                                try {
                                    Object[] endArgs = MemberLookup.args(end);
                                    Method endMethod = MemberLookup.method(1136057738865117270L, key);
                                    try {
                                        reached = ((Boolean) endMethod.invoke(predicate, endArgs)).booleanValue() ? 1
                                                : 0;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flags != null) {
                                        break reachedFlagged;
                                    }
                                    try {
                                        if (reached != 0) {
                                            if (flagValue != 0) {
                                                return null;
                                            }
                                            break inWarning;
                                        }
                                        break notReached;
                                    } catch (Throwable ex) {
                                        reachedError = ex;
                                    }
                                } catch (Throwable ex) {
                                    try {
                                        throw asThrowable(ex);
                                    } catch (Throwable inner) {
                                        reachedError = inner;
                                    }
                                }
                                throw asThrowable(reachedError);
                            }
                            Object[] earlyArgs = MemberLookup.args(start, addDaysKey, -14);
                            Method earlyMethod = MemberLookup.method(889066824766123580L, key);
                            Object early;
                            try {
                                early = (Object) earlyMethod.invoke(null, earlyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object mark;
                            earlyChecked: {
                                try {
                                    mark = predicate;
                                    Object[] testArgs = flags;
                                    if (key >= 0L) {
                                        if (testArgs != null) {
                                            break earlyChecked;
                                        }
                                        testArgs = MemberLookup.args(early);
                                    }
                                    Method testMethod = MemberLookup.method(1136057738865117270L, key);
                                    Object tester = mark;
                                    Object[] testCallArgs = testArgs;
                                    boolean passed;
                                    try {
                                        passed = (Boolean) testMethod.invoke(tester, testCallArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (passed) {
                                        return null;
                                    }
                                } catch (Throwable ex) {
                                    throw asThrowable(ex);
                                }
                                Object[] markArgs = MemberLookup.args(start, addDaysKey, -12);
                                Method markMethod = MemberLookup.method(889066824766123580L, key);
                                try {
                                    mark = (Object) markMethod.invoke(null, markArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object markDate = mark;
                            Object lateMark;
                            lateChecked: {
                                notBeforeMark: {
                                    try {
                                        lateMark = predicate;
                                        Object[] testArgs = flags;
                                        if (key > 0L) {
                                            if (testArgs != null) {
                                                break lateChecked;
                                            }
                                            testArgs = MemberLookup.args(markDate);
                                        }
                                        Method testMethod = MemberLookup.method(1136057738865117270L, key);
                                        Object tester = lateMark;
                                        Object[] testCallArgs = testArgs;
                                        boolean passed;
                                        try {
                                            passed = (Boolean) testMethod.invoke(tester, testCallArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!passed) {
                                            break notBeforeMark;
                                        }
                                    } catch (Throwable ex) {
                                        throw asThrowable(ex);
                                    }
                                    Object kind = MemberLookup.field(1117673765777484240L, key).get(null);
                                    Object[] daysArgs = MemberLookup.args((char) daysHigh, today, (char) daysMiddle,
                                            end, daysLow);
                                    Method daysMethod = MemberLookup.method(885563776908502791L, key);
                                    int days;
                                    try {
                                        days = (Integer) daysMethod.invoke(null, daysArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    String template = unwrapDecode(-1048953210 - -(char) -23733, -1048953210 - -(char) -21943, (int) key);
                                    Object[] params = new Object[2];
                                    Object[] taskNameArgs = MemberLookup.args(taskNameKey);
                                    Method taskNameMethod = MemberLookup.method(885769171705080917L, key);
                                    String taskName;
                                    try {
                                        taskName = (String) taskNameMethod.invoke(task, taskNameArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    params[0] = taskName;
                                    Class functionClass = Function.class;
                                    Object[] formatterArgs = MemberLookup.args(null,
                                            new Class[]{},
                                            MemberLookup.field(885714096356819861L, key).get(null));
                                    Method formatterMethod = MemberLookup.method(1149532964101612861L, key);
                                    Object formatter;
                                    try {
                                        formatter = formatterMethod.invoke(null, formatterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Function formatFunction = (Function) functionClass.cast(formatter);
                                    Object[] formatArgs = MemberLookup.args(start);
                                    Method formatMethod = MemberLookup.method(1146596270780690302L, key);
                                    Object formatted;
                                    try {
                                        formatted = (Object) formatMethod.invoke(formatFunction, formatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    params[1] = formatted;
                                    Object[] messageArgs = MemberLookup.args(messageKey, template, params);
                                    Method messageMethod = MemberLookup.method(1151965266813793188L, key);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] notificationArgs = MemberLookup.args(kind, days, message);
                                    Method notificationMethod = MemberLookup.method(886470861042148245L, key);
                                    try {
                                        return (NotificationModel) notificationMethod.invoke(null, notificationArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object[] lateArgs = MemberLookup.args(start, addDaysKey, -7);
                                Method lateMethod = MemberLookup.method(889066824766123580L, key);
                                try {
                                    lateMark = (Object) lateMethod.invoke(null, lateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object lateMarkDate = lateMark;
                            boolean passed;
                            prefixChecked: {
                                try {
                                    Object[] testArgs = MemberLookup.args(lateMarkDate);
                                    Method testMethod = MemberLookup.method(1136057738865117270L, key);
                                    try {
                                        passed = (Boolean) testMethod.invoke(predicate, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flags != null) {
                                        break prefixChecked;
                                    }
                                    if (passed) {
                                        return null;
                                    }
                                } catch (Throwable ex) {
                                    throw asThrowable(ex);
                                }
                                Object[] prefixArgs = MemberLookup.args((char) prefixHigh, payload, (char) prefixMiddle, prefixLow);
                                Method prefixMethod = MemberLookup.method(889395409303235777L, key);
                                try {
                                    passed = (Boolean) prefixMethod.invoke(null, prefixArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (passed) {
                                Object[] daysArgs = MemberLookup.args((char) daysHigh, today, (char) daysMiddle, end,
                                        daysLow);
                                Method daysMethod = MemberLookup.method(885563776908502791L, key);
                                int days;
                                try {
                                    days = (Integer) daysMethod.invoke(null, daysArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] taskArgs = MemberLookup.args(task, days);
                                Method taskMethod = MemberLookup.method(886415977430325778L, key);
                                try {
                                    return (NotificationModel) taskMethod.invoke(null, taskArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object kind = MemberLookup.field(1117604746898969937L, key).get(null);
                            Object[] daysArgs = MemberLookup.args((char) daysHigh, today, (char) daysMiddle, end, daysLow);
                            Method daysMethod = MemberLookup.method(885563776908502791L, key);
                            int days;
                            try {
                                days = (Integer) daysMethod.invoke(null, daysArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String template = unwrapDecode(-1048953210 - -(char) -23728, -1048953210 - -25048, (int) key);
                            Object[] params = new Object[2];
                            Object[] taskNameArgs = MemberLookup.args(taskNameKey);
                            Method taskNameMethod = MemberLookup.method(885769171705080917L, key);
                            String taskName;
                            try {
                                taskName = (String) taskNameMethod.invoke(task, taskNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            params[0] = taskName;
                            Class functionClass = Function.class;
                            Object[] formatterArgs = MemberLookup.args(null, new Class[]{},
                                    MemberLookup.field(885714096356819861L, key).get(null));
                            Method formatterMethod = MemberLookup.method(1149532964101612861L, key);
                            Object formatter;
                            try {
                                formatter = formatterMethod.invoke(null, formatterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function formatFunction = (Function) functionClass.cast(formatter);
                            Object[] formatArgs = MemberLookup.args(start);
                            Method formatMethod = MemberLookup.method(1146596270780690302L, key);
                            Object formatted;
                            try {
                                formatted = (Object) formatMethod.invoke(formatFunction, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            params[1] = formatted;
                            Object[] messageArgs = MemberLookup.args(messageKey, template, params);
                            Method messageMethod = MemberLookup.method(1151965266813793188L, key);
                            Object message;
                            try {
                                message = messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] notificationArgs = MemberLookup.args(kind, days, message);
                            Method notificationMethod = MemberLookup.method(886470861042148245L, key);
                            try {
                                return (NotificationModel) notificationMethod.invoke(null, notificationArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        reached = dayCount;
                    }
                    if (reached > 0) {
                        Object[] pastArgs = MemberLookup.args(today, addDaysKey, -dayCount);
                        Method pastMethod = MemberLookup.method(889066824766123580L, key);
                        Object pastDate;
                        try {
                            pastDate = (Object) pastMethod.invoke(null, pastArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object pastMark;
                        pastResolved: {
                            Throwable pastError;
                            pastFailed: {
                                try {
                                    Object[] pastPredicateArgs = MemberLookup.args(pastDate);
                                    Method pastPredicateMethod = MemberLookup.method(885136411782952566L, key);
                                    try {
                                        pastMark = (Predicate) pastPredicateMethod.invoke(null, pastPredicateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] testArgs = flags;
                                    if (key > 0L) {
                                        if (testArgs != null) {
                                            break pastResolved;
                                        }
                                        try {
                                            testArgs = MemberLookup.args(end);
                                        } catch (Throwable ex) {
                                            pastError = ex;
                                            break pastFailed;
                                        }
                                    }
                                    try {
                                        Method testMethod = MemberLookup.method(1136057738865117270L, key);
                                        Object tester = pastMark;
                                        Object[] testCallArgs = testArgs;
                                        boolean passed;
                                        try {
                                            passed = (Boolean) testMethod.invoke(tester, testCallArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (passed) {
                                            Object[] extendArgs = MemberLookup.args(start, addDaysKey, dayCount);
                                            Method extendMethod = MemberLookup.method(889066824766123580L, key);
                                            try {
                                                pastMark = (Object) extendMethod.invoke(null, extendArgs);
                                                break pastResolved;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        return null;
                                    } catch (Throwable ex) {
                                        pastError = ex;
                                    }
                                } catch (Throwable ex) {
                                    try {
                                        throw asThrowable(ex);
                                    } catch (Throwable inner) {
                                        pastError = inner;
                                    }
                                }
                            }
                            throw asThrowable(pastError);
                        }
                        Object graceEnd = pastMark;
                        Throwable graceError;
                        graceFailed: {
                            Throwable windowError;
                            windowFailed: {
                                int state;
                                String[] graceFlags;
                                stateResolved: {
                                    stateFlagged: {
                                        notPrefixed: {
                                            try {
                                                Object[] prefixArgs = MemberLookup.args((char) prefixHigh, payload,
                                                        (char) prefixMiddle, prefixLow);
                                                Method prefixMethod = MemberLookup.method(889395409303235777L,
                                                        key);
                                                try {
                                                    state = ((Boolean) prefixMethod.invoke(null, prefixArgs))
                                                            .booleanValue() ? 1 : 0;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                graceFlags = flags;
                                                if (key <= 0L) {
                                                    break stateResolved;
                                                }
                                                if (graceFlags != null) {
                                                    break stateFlagged;
                                                }
                                                if (state == 0) {
                                                    break notPrefixed;
                                                }
                                            } catch (Throwable ex) {
                                                throw asThrowable(ex);
                                            }
                                            Object[] itemArgs = MemberLookup.args(task, graceEnd);
                                            Method itemMethod = MemberLookup.method(886637463660538711L, key);
                                            try {
                                                return (NotificationModel) itemMethod.invoke(null, itemArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        state = flagValue;
                                    }
                                    try {
                                        graceFlags = flags;
                                    } catch (Throwable ex) {
                                        windowError = ex;
                                        break windowFailed;
                                    }
                                }
                                warningSkipped: {
                                    try {
                                        if (graceFlags == null) {
                                            try {
                                                if (state == 0) {
                                                    break warningSkipped;
                                                }
                                                state = Math.max(0, Math.min(3, dayCount - 3));
                                            } catch (Throwable ex) {
                                                graceError = ex;
                                                break graceFailed;
                                            }
                                        }
                                    } catch (Throwable ex) {
                                        windowError = ex;
                                        break windowFailed;
                                    }
                                    int offset = state;
                                    Object[] warningArgs = MemberLookup.args(end, addDaysKey, offset);
                                    Method warningMethod = MemberLookup.method(889066824766123580L, key);
                                    Object warningDate;
                                    try {
                                        warningDate = warningMethod.invoke(null, warningArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] warningTestArgs = MemberLookup.args(warningDate);
                                    Method warningTestMethod = MemberLookup.method(1136057738865117270L, key);
                                    boolean warningReached;
                                    try {
                                        warningReached = (Boolean) warningTestMethod.invoke(predicate, warningTestArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!warningReached) {
                                        String template = unwrapDecode(-1048953210 - -(char) -23727, -1048953210 - -31136, (int) key);
                                        Object[] params = new Object[2];
                                        Object[] taskNameArgs = MemberLookup.args(taskNameKey);
                                        Method taskNameMethod = MemberLookup.method(885769171705080917L, key);
                                        String taskName;
                                        try {
                                            taskName = (String) taskNameMethod.invoke(task, taskNameArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        params[0] = taskName;
                                        Object[] formatterArgs = MemberLookup.args(null,
                                                new Class[]{},
                                                MemberLookup.field(885714096356819861L, key).get(null));
                                        Method formatterMethod = MemberLookup.method(1149532964101612861L, key);
                                        Object formatter;
                                        try {
                                            formatter = formatterMethod.invoke(null, formatterArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Function formatFunction = (Function) formatter;
                                        Object[] formatArgs = MemberLookup.args(graceEnd);
                                        Method formatMethod = MemberLookup.method(1146596270780690302L, key);
                                        Object formatted;
                                        try {
                                            formatted = (Object) formatMethod.invoke(formatFunction, formatArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        params[1] = formatted;
                                        Object[] messageArgs = MemberLookup.args(messageKey, template, params);
                                        Method messageMethod = MemberLookup.method(1151965266813793188L, key);
                                        Object message;
                                        try {
                                            message = messageMethod.invoke(null, messageArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] createArgs = MemberLookup.args(message);
                                        Method createMethod = MemberLookup.method(886533403961086450L, key);
                                        try {
                                            return (NotificationModel) createMethod.invoke(null, createArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    if (flags == null) {
                                        return null;
                                    }
                                }
                                String template = unwrapDecode(-1048953210 - -(char) -23730, -1048953210 - -(char) -31984, (int) key);
                                Object[] params = new Object[3];
                                Object[] taskNameArgs = MemberLookup.args(taskNameKey);
                                Method taskNameMethod = MemberLookup.method(885769171705080917L, key);
                                String taskName;
                                try {
                                    taskName = (String) taskNameMethod.invoke(task, taskNameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                params[0] = taskName;
                                Object[] startFormatterArgs = MemberLookup.args(null, new Class[]{},
                                        MemberLookup.field(885714096356819861L, key).get(null));
                                Method startFormatterMethod = MemberLookup.method(1149532964101612861L, key);
                                Object startFormatter;
                                try {
                                    startFormatter = startFormatterMethod.invoke(null, startFormatterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Function startFunction = (Function) startFormatter;
                                Object[] startFormatArgs = MemberLookup.args(start);
                                Method startFormatMethod = MemberLookup.method(1146596270780690302L, key);
                                Object startText;
                                try {
                                    startText = (Object) startFormatMethod.invoke(startFunction, startFormatArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                params[1] = startText;
                                Object[] endFormatterArgs = MemberLookup.args(null, new Class[]{},
                                        MemberLookup.field(885714096356819861L, key).get(null));
                                Method endFormatterMethod = MemberLookup.method(1149532964101612861L, key);
                                Object endFormatter;
                                try {
                                    endFormatter = endFormatterMethod.invoke(null, endFormatterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Function endFunction = (Function) endFormatter;
                                Object[] endFormatArgs = MemberLookup.args(graceEnd);
                                Method endFormatMethod = MemberLookup.method(1146596270780690302L, key);
                                Object endText;
                                try {
                                    endText = (Object) endFormatMethod.invoke(endFunction, endFormatArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                params[2] = endText;
                                Object[] messageArgs = MemberLookup.args(messageKey, template, params);
                                Method messageMethod = MemberLookup.method(1151965266813793188L, key);
                                Object message;
                                try {
                                    message = messageMethod.invoke(null, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] createArgs = MemberLookup.args(message);
                                Method createMethod = MemberLookup.method(886533403961086450L, key);
                                try {
                                    return (NotificationModel) createMethod.invoke(null, createArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            try {
                                throw asThrowable(windowError);
                            } catch (Throwable ex) {
                                graceError = ex;
                            }
                        }
                        throw asThrowable(graceError);
                    }
                    return null;
                }
                throw asThrowable(taskError);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean checkParsedDate(Object text, @NotNull long key, @NotNull Object reference) {
        try {
            long parseKey = key ^ 0x3b45e2eddc44L;
            long addKey = key ^ 0xb40411b5cL;
            String[] flags = StringTable.entries();
            Object parsed;
            Throwable error;
            parse: {
                checkArgument: {
                    Throwable argumentError;
                    try {
                        parsed = reference;
                        if (flags != null) {
                            break parse;
                        }
                        try {
                            if (parsed == null) {
                                Object[] argumentArgs = MemberLookup.args(0);
                                Method argumentMethod = MemberLookup.method(-649594960597703624L, key);
                                try {
                                    argumentMethod.invoke(null, argumentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            break checkArgument;
                        } catch (Throwable ex) {
                            argumentError = ex;
                        }
                    } catch (Throwable ex) {
                        try {
                            throw asThrowable(ex);
                        } catch (Throwable inner) {
                            argumentError = inner;
                        }
                    }
                    throw asThrowable(argumentError);
                }
                try {
                    Object[] parseArgs = MemberLookup.args(parseKey, text);
                    Method parseMethod = MemberLookup.method(-655712020971956604L, key);
                    try {
                        parsed = (Object) parseMethod.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable ex) {
                    error = ex;
                    return false;
                }
            }
            try {
                Object date = parsed;
                Object predicate;
                boolean result;
                Throwable checkError;
                build: {
                    try {
                        predicate = date;
                        if (key < 0L) {
                            break build;
                        }
                        if (flags == null) {
                            if (predicate == null) {
                                result = false;
                                return result;
                            }
                            predicate = reference;
                        }
                    } catch (Throwable ex) {
                        throw asThrowable(ex);
                    }
                    try {
                        Object[] predicateArgs = MemberLookup.args(predicate);
                        Method predicateMethod = MemberLookup.method(-650545720669254458L, key);
                        try {
                            predicate = predicateMethod.invoke(null, predicateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable ex) {
                        checkError = ex;
                        throw asThrowable(checkError);
                    }
                }
                try {
                    Object[] nextDayArgs = MemberLookup.args(date, addKey, 1);
                    Method nextDayMethod = MemberLookup.method(-655564651089030004L, key);
                    Object nextDay;
                    try {
                        nextDay = nextDayMethod.invoke(null, nextDayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] testArgs = MemberLookup.args(nextDay);
                    Method testMethod = MemberLookup.method(-759849929690680602L, key);
                    Object tester = predicate;
                    try {
                        result = (Boolean) testMethod.invoke(tester, testArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags != null) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                    return true;
                } catch (Throwable ex) {
                    checkError = ex;
                }
                throw asThrowable(checkError);
            } catch (Throwable ex) {
                error = ex;
                return false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object parseDate(long key, Object value) throws Throwable {
        Object format;
        InvocationTargetException failure;
        resolve: {
            try {
                format = value;
                if (key < 0L) {
                    break resolve;
                }
                if (format == null) {
                    return null;
                }
            } catch (Throwable ex) {
                throw asThrowable(ex);
            }
            Object[] formatArgs = MemberLookup.noArgs();
            Method formatMethod = MemberLookup.method(3078281793064163203L, key);
            try {
                format = formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException ex) {
                failure = ex;
                throw failure.getTargetException();
            }
        }
        DateFormat dateFormat;
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            dateFormat = (DateFormat) format;
        } catch (InvocationTargetException ex) {
            failure = ex;
            throw failure.getTargetException();
        }
        return dateFormat.parse(String.valueOf(value));
    }

    private static NotificationModel createNotification(NotificationKind kind, int days, @NlsContexts.NotificationContent String message) {
        return new NotificationItem(kind, days, message);
    }

    private static NotificationModel createMessage(@NlsContexts.NotificationContent String message) {
        return new MessageItem(message);
    }

    private static NotificationModel createTask(TaskSource source, int days) {
        return new TaskItem(source, days);
    }

    private static NotificationModel createItem(TaskSource source, Object date) {
        return new ItemWrapper(source, date);
    }

    private static Predicate dateComparisonPredicate(Object date) {
        return (Predicate) ReflectionUtil.proxy(Predicate.class, (proxy, invoked, callArgs) -> {
            long key = 76285452413269L;
            Method comparison = Date.class
                    .getMethod(unwrapDecode(1756731210 - (char) -28429, 1756731210 - (char) -31907, (int) key), Date.class);
            Object[] invokeArgs = MemberLookup.args(date, new Object[]{});
            Method invoker = MemberLookup.method(-1488095929777812666L, key);
            try {
                return (Object) invoker.invoke(comparison, invokeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        });
    }

    private static boolean hasPrefix(char high, byte[] data, char middle, int low) throws Throwable {
        long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
        long convertKey = key ^ 0x575839f57833L;
        Object[] converterArgs = MemberLookup.args(unwrapDecode(2017953720 - (char) -12308, -2017953720 - -(char) -9031,
                (int) key));
        Method converterMethod = MemberLookup.method(6507132817393862973L, key);
        Object converter;
        try {
            converter = converterMethod.invoke(null, converterArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        Object[] convertArgs = MemberLookup.args(convertKey, data, converter);
        Method convertMethod = MemberLookup.method(6507063585269878010L, key);
        Object converted;
        try {
            converted = convertMethod.invoke(null, convertArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        return String.valueOf(converted).startsWith(unwrapDecode(2017953720 - (char) -12299, -2017953720 - -(char) -25989, (int) key));
    }

    private static Object addDays(Object date, long key, int days) {
        try {
            GregorianCalendar calendar = new GregorianCalendar();
            Object[] timeArgs = MemberLookup.args((Date) Date.class.cast(date));
            Method timeMethod = MemberLookup.method(-1323912568455636636L, key);
            try {
                timeMethod.invoke(calendar, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] addArgs = MemberLookup.args(5, days);
            Method addMethod = MemberLookup.method(-1323827164949282995L, key);
            try {
                addMethod.invoke(calendar, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = MemberLookup.noArgs();
            Method resultMethod = MemberLookup.method(-1323165821570397637L, key);
            try {
                return (Date) resultMethod.invoke(calendar, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int daysBetween(char high, Object start, char middle, Object end, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            ChronoUnit unit = ChronoUnit.DAYS;
            Date startDate = (Date) Date.class.cast(start);
            Object[] startArgs = MemberLookup.noArgs();
            Method startMethod = MemberLookup.method(-7907112195881333956L, key);
            Instant startInstant;
            try {
                startInstant = (Instant) startMethod.invoke(startDate, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date endDate = (Date) Date.class.cast(end);
            Object[] endArgs = MemberLookup.noArgs();
            Method endMethod = MemberLookup.method(-7907112195881333956L, key);
            Instant endInstant;
            try {
                endInstant = (Instant) endMethod.invoke(endDate, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (int) unit.between(startInstant, endInstant);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwInvalidArgument(int index) {
        long key = 69131620669360L;
        String message = String.format(unwrapDecode(172881330 + (char) -15617, -172881330 + -(char) -29435, (int) key),
                unwrapDecode(172881330 + (char) -15618, -172881330 + -(char) -8902, (int) key),
                unwrapDecode(172881330 + (char) -15611, 172881330 + (char) -29878, (int) key),
                unwrapDecode(172881330 + (char) -15612, 172881330 + (char) -5119, (int) key));
        throw new IllegalArgumentException(message);
    }

    public static void setChecking(boolean value) {
        checking = value;
    }

    public static boolean isChecking() {
        return checking;
    }

    public static boolean isNotChecking() {
        try {
            boolean current = isChecking();
            try {
                if (!current) {
                    return true;
                }
                return false;
            } catch (IllegalArgumentException e) {
                throw asThrowable(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Throwable asThrowable(Throwable e) {
        return e;
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String unwrapDecode(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffef1b) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 152; break;
                case 1: shift = 120; break;
                case 2: shift = 3; break;
                case 3: shift = 241; break;
                case 4: shift = 229; break;
                case 5: shift = 242; break;
                case 6: shift = 63; break;
                case 7: shift = 209; break;
                case 8: shift = 212; break;
                case 9: shift = 39; break;
                case 10: shift = 49; break;
                case 11: shift = 141; break;
                case 12: shift = 5; break;
                case 13: shift = 95; break;
                case 14: shift = 4; break;
                case 15: shift = 135; break;
                case 16: shift = 74; break;
                case 17: shift = 207; break;
                case 18: shift = 208; break;
                case 19: shift = 170; break;
                case 20: shift = 225; break;
                case 21: shift = 142; break;
                case 22: shift = 2; break;
                case 23: shift = 177; break;
                case 24: shift = 113; break;
                case 25: shift = 236; break;
                case 26: shift = 249; break;
                case 27: shift = 37; break;
                case 28: shift = 127; break;
                case 29: shift = 92; break;
                case 30: shift = 161; break;
                case 31: shift = 121; break;
                case 32: shift = 243; break;
                case 33: shift = 109; break;
                case 34: shift = 99; break;
                case 35: shift = 223; break;
                case 36: shift = 136; break;
                case 37: shift = 252; break;
                case 38: shift = 52; break;
                case 39: shift = 85; break;
                case 40: shift = 171; break;
                case 41: shift = 43; break;
                case 42: shift = 107; break;
                case 43: shift = 238; break;
                case 44: shift = 7; break;
                case 45: shift = 96; break;
                case 46: shift = 112; break;
                case 47: shift = 47; break;
                case 48: shift = 17; break;
                case 49: shift = 182; break;
                case 50: shift = 237; break;
                case 51: shift = 185; break;
                case 52: shift = 222; break;
                case 53: shift = 97; break;
                case 54: shift = 36; break;
                case 55: shift = 77; break;
                case 56: shift = 162; break;
                case 57: shift = 179; break;
                case 58: shift = 166; break;
                case 59: shift = 10; break;
                case 60: shift = 18; break;
                case 61: shift = 147; break;
                case 62: shift = 131; break;
                case 63: shift = 189; break;
                case 64: shift = 68; break;
                case 65: shift = 202; break;
                case 66: shift = 33; break;
                case 67: shift = 88; break;
                case 68: shift = 24; break;
                case 69: shift = 146; break;
                case 70: shift = 98; break;
                case 71: shift = 46; break;
                case 72: shift = 42; break;
                case 73: shift = 86; break;
                case 74: shift = 163; break;
                case 75: shift = 159; break;
                case 76: shift = 64; break;
                case 77: shift = 178; break;
                case 78: shift = 81; break;
                case 79: shift = 128; break;
                case 80: shift = 193; break;
                case 81: shift = 139; break;
                case 82: shift = 50; break;
                case 83: shift = 156; break;
                case 84: shift = 19; break;
                case 85: shift = 117; break;
                case 86: shift = 216; break;
                case 87: shift = 27; break;
                case 88: shift = 138; break;
                case 89: shift = 100; break;
                case 90: shift = 245; break;
                case 91: shift = 35; break;
                case 92: shift = 14; break;
                case 93: shift = 215; break;
                case 94: shift = 34; break;
                case 95: shift = 69; break;
                case 96: shift = 197; break;
                case 97: shift = 76; break;
                case 98: shift = 32; break;
                case 99: shift = 40; break;
                case 100: shift = 75; break;
                case 101: shift = 213; break;
                case 102: shift = 239; break;
                case 103: shift = 20; break;
                case 104: shift = 111; break;
                case 105: shift = 73; break;
                case 106: shift = 200; break;
                case 107: shift = 114; break;
                case 108: shift = 103; break;
                case 109: shift = 48; break;
                case 110: shift = 233; break;
                case 111: shift = 205; break;
                case 112: shift = 21; break;
                case 113: shift = 104; break;
                case 114: shift = 28; break;
                case 115: shift = 199; break;
                case 116: shift = 201; break;
                case 117: shift = 251; break;
                case 118: shift = 195; break;
                case 119: shift = 160; break;
                case 120: shift = 226; break;
                case 121: shift = 57; break;
                case 122: shift = 232; break;
                case 123: shift = 31; break;
                case 124: shift = 180; break;
                case 125: shift = 122; break;
                case 126: shift = 198; break;
                case 127: shift = 61; break;
                case 128: shift = 8; break;
                case 129: shift = 29; break;
                case 130: shift = 188; break;
                case 131: shift = 45; break;
                case 132: shift = 60; break;
                case 133: shift = 224; break;
                case 134: shift = 164; break;
                case 135: shift = 176; break;
                case 136: shift = 150; break;
                case 137: shift = 254; break;
                case 138: shift = 240; break;
                case 139: shift = 221; break;
                case 140: shift = 220; break;
                case 141: shift = 25; break;
                case 142: shift = 234; break;
                case 143: shift = 44; break;
                case 144: shift = 186; break;
                case 145: shift = 187; break;
                case 146: shift = 143; break;
                case 147: shift = 12; break;
                case 148: shift = 80; break;
                case 149: shift = 196; break;
                case 150: shift = 192; break;
                case 151: shift = 155; break;
                case 152: shift = 13; break;
                case 153: shift = 51; break;
                case 154: shift = 118; break;
                case 155: shift = 227; break;
                case 156: shift = 82; break;
                case 157: shift = 123; break;
                case 158: shift = 38; break;
                case 159: shift = 129; break;
                case 160: shift = 137; break;
                case 161: shift = 105; break;
                case 162: shift = 172; break;
                case 163: shift = 165; break;
                case 164: shift = 84; break;
                case 165: shift = 231; break;
                case 166: shift = 65; break;
                case 167: shift = 132; break;
                case 168: shift = 217; break;
                case 169: shift = 204; break;
                case 170: shift = 91; break;
                case 171: shift = 101; break;
                case 172: shift = 0; break;
                case 173: shift = 115; break;
                case 174: shift = 9; break;
                case 175: shift = 157; break;
                case 176: shift = 133; break;
                case 177: shift = 151; break;
                case 178: shift = 214; break;
                case 179: shift = 66; break;
                case 180: shift = 235; break;
                case 181: shift = 71; break;
                case 182: shift = 174; break;
                case 183: shift = 183; break;
                case 184: shift = 126; break;
                case 185: shift = 219; break;
                case 186: shift = 83; break;
                case 187: shift = 67; break;
                case 188: shift = 253; break;
                case 189: shift = 108; break;
                case 190: shift = 168; break;
                case 191: shift = 218; break;
                case 192: shift = 173; break;
                case 193: shift = 191; break;
                case 194: shift = 26; break;
                case 195: shift = 206; break;
                case 196: shift = 124; break;
                case 197: shift = 23; break;
                case 198: shift = 89; break;
                case 199: shift = 94; break;
                case 200: shift = 106; break;
                case 201: shift = 90; break;
                case 202: shift = 144; break;
                case 203: shift = 56; break;
                case 204: shift = 79; break;
                case 205: shift = 190; break;
                case 206: shift = 140; break;
                case 207: shift = 181; break;
                case 208: shift = 203; break;
                case 209: shift = 87; break;
                case 210: shift = 53; break;
                case 211: shift = 6; break;
                case 212: shift = 41; break;
                case 213: shift = 167; break;
                case 214: shift = 211; break;
                case 215: shift = 250; break;
                case 216: shift = 59; break;
                case 217: shift = 228; break;
                case 218: shift = 184; break;
                case 219: shift = 148; break;
                case 220: shift = 255; break;
                case 221: shift = 78; break;
                case 222: shift = 134; break;
                case 223: shift = 246; break;
                case 224: shift = 194; break;
                case 225: shift = 248; break;
                case 226: shift = 62; break;
                case 227: shift = 16; break;
                case 228: shift = 153; break;
                case 229: shift = 1; break;
                case 230: shift = 72; break;
                case 231: shift = 230; break;
                case 232: shift = 110; break;
                case 233: shift = 54; break;
                case 234: shift = 116; break;
                case 235: shift = 210; break;
                case 236: shift = 175; break;
                case 237: shift = 145; break;
                case 238: shift = 30; break;
                case 239: shift = 93; break;
                case 240: shift = 15; break;
                case 241: shift = 102; break;
                case 242: shift = 70; break;
                case 243: shift = 58; break;
                case 244: shift = 244; break;
                case 245: shift = 158; break;
                case 246: shift = 154; break;
                case 247: shift = 130; break;
                case 248: shift = 169; break;
                case 249: shift = 149; break;
                case 250: shift = 119; break;
                case 251: shift = 55; break;
                case 252: shift = 247; break;
                case 253: shift = 125; break;
                case 254: shift = 22; break;
                default: shift = 11; break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int index2 = position;
                char current = chars[index2];
                if (parity == 0) {
                    chars[index2] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[index2] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
