package com.jetbrains.security.cert;

import com.jetbrains.codewithme.crypto.Handler;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;
import com.jetbrains.codewithme.crypto.RevocationSource;
import com.jetbrains.security.crypto.core.rsa.key.params.NumberValue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertChainValidator {
    // Set reflectively from the static initializer
    private static int keyNumber;
    private static int keyIndex;
    private static int keyCounter;
    private final Handler keyHandle;

    private static int[] sharedInts;
    private static final String[] stringTable;
    private static final String[] internCache;

    public static void setSharedInts(int[] newValue) {
        sharedInts = newValue;
    }

    public static int[] getSharedInts() {
        return sharedInts;
    }

    public CertChainValidator(Handler handler) {
        keyHandle = handler;
    }

    @NotNull
    protected Object parseCertificate(long key) throws Exception {
        try {
            Object[] arguments = MemberLookup.args(decryptString(-149550870 - 3751, 149550870 + 23707, (int) key));
            Method method = MemberLookup.method(3942868755029238469L, key);
            Object certificateFactory;
            try {
                certificateFactory = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object handle = MemberLookup.field(3942944087510115082L, key).get(this);
            arguments = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(3847208659547691061L, key).get(handle)));
            method = MemberLookup.method(3942468150086196623L, key);
            try {
                return (Certificate) method.invoke(certificateFactory, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @NotNull
    public final Object validateCertificateChain(byte[] certificateBytes, Collection chainBytes, boolean checkCrls, long key) throws Exception {
        try {
            long anchorKey = key ^ 0x4ef8e116ee46L;
            long handlerKey = key ^ 0x1f2582357a0fL;
            long parametersKey = key ^ 0x4523f6689e1bL;
            long verifyKey = key ^ 0x5f938d496394L;
            int verifyKeyHigh = (int) (verifyKey >>> 48);
            int verifyKeyMiddle = (int) (verifyKey << 16 >>> 48);
            int verifyKeyLow = (int) (verifyKey << 32 >>> 32);
            long resultKey = key ^ 0x43467f298372L;

            Object[] arguments;
            Method method;

            arguments = MemberLookup.args(decryptString(369355260 - (char) -10760, -369355260 - -(char) -21588, (int) key));
            method = MemberLookup.method(-2814278321656312701L, key);
            CertificateFactory certificateFactory;
            try {
                certificateFactory = (CertificateFactory) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object handle = MemberLookup.field(-2810694522733687476L, key).get(this);
            arguments = MemberLookup.args(new ByteArrayInputStream((byte[]) MemberLookup.field(-2656397630030722599L, key).get(handle)));
            method = MemberLookup.method(-2814256261772819965L, key);
            Collection revocationLists;
            try {
                revocationLists = (Collection) method.invoke(certificateFactory, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = MemberLookup.args(new ByteArrayInputStream(certificateBytes));
            method = MemberLookup.method(-2814684775238126647L, key);
            X509Certificate leaf;
            try {
                leaf = (X509Certificate) method.invoke(certificateFactory, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Set<Certificate> certs = new HashSet<>();
            certs.add(leaf);

            boolean result = false;
            int errorCode = MemberLookup.field(-2810607898295085662L, key).getInt(null);

            try {
                arguments = MemberLookup.args(anchorKey);
                method = MemberLookup.method(-2810571619024992538L, key);
                X509Certificate anchor;
                try {
                    anchor = (X509Certificate) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                X509CertSelector selector = new X509CertSelector();
                arguments = MemberLookup.args(leaf);
                method = MemberLookup.method(-2814623214055461952L, key);
                try {
                    method.invoke(selector, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                PKIXBuilderParameters params = new PKIXBuilderParameters(
                        Collections.singleton(new TrustAnchor(anchor, null)),
                        selector
                );

                arguments = MemberLookup.args(false);
                method = MemberLookup.method(-2814557396802129014L, key);
                try {
                    method.invoke(params, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!checkCrls) {
                    arguments = MemberLookup.noArgs();
                    method = MemberLookup.method(-2866024709896326830L, key);
                    Object leafValue;
                    try {
                        leafValue = method.invoke(leaf, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.args(leafValue);
                    method = MemberLookup.method(-2814515680482901295L, key);
                    try {
                        method.invoke(params, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Iterator iterator = chainBytes.iterator();
                while (iterator.hasNext()) {
                    byte[] chainEntry = (byte[]) iterator.next();
                    arguments = MemberLookup.args(new ByteArrayInputStream(chainEntry));
                    method = MemberLookup.method(-2814684775238126647L, key);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) method.invoke(certificateFactory, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    certs.add(intermediate);
                }

                arguments = MemberLookup.args(decryptString(369355260 - (char) -10763, 369355260 - (char) -20130, (int) key),
                        new CollectionCertStoreParameters(certs));
                method = MemberLookup.method(-2811059923436297837L, key);
                Object store;
                try {
                    store = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(store);
                method = MemberLookup.method(-2810525608850588148L, key);
                try {
                    method.invoke(params, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(decryptString(369355260 - (char) -10762, 369355260 - 28447, (int) key));
                method = MemberLookup.method(-2811011303175894377L, key);
                Object pathBuilder;
                try {
                    pathBuilder = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(params);
                method = MemberLookup.method(-2810435302240396087L, key);
                Object buildResult;
                try {
                    buildResult = method.invoke(pathBuilder, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.noArgs();
                method = MemberLookup.method(-2810320646515805057L, key);
                CertPath certificationPath;
                try {
                    certificationPath = (CertPath) method.invoke(buildResult, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                chainCheck:
                {
                    if (certificationPath == null) {
                        break chainCheck;
                    }

                    arguments = MemberLookup.args(decryptString(369355260 - (char) -10757, -369355260 - -(char) -11806, (int) key));
                    method = MemberLookup.method(-2810924933620557061L, key);
                    Object validator;
                    try {
                        validator = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = MemberLookup.args(certificationPath, params);
                    method = MemberLookup.method(-2810308262400376942L, key);
                    try {
                        result = (CertPathValidatorResult) method.invoke(validator, arguments) != null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    arguments = MemberLookup.noArgs();
                    method = MemberLookup.method(-2866398960959741442L, key);
                    List list;
                    try {
                        list = (List) method.invoke(certificationPath, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if (list == null) {
                        break chainCheck;
                    }

                    if (!list.isEmpty()) {
                        List certificates = new ArrayList<>(list);
                        certificates.add(anchor);

                        // Each certificate must be signed with the key of the certificate that follows it
                        X509Certificate previous = null;
                        Iterator iterator2 = certificates.iterator();
                        while (iterator2.hasNext()) {
                            X509Certificate current = X509Certificate.class.cast(iterator2.next());
                            if (previous == null) {
                                previous = current;
                                continue;
                            }

                            arguments = MemberLookup.noArgs();
                            method = MemberLookup.method(-2877358123408200832L, key);
                            PublicKey issuerPublicKey;
                            try {
                                issuerPublicKey = (PublicKey) method.invoke(current, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            arguments = MemberLookup.noArgs();
                            method = MemberLookup.method(-2810861056813536028L, key);
                            String algorithm;
                            try {
                                algorithm = (String) method.invoke(previous, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            arguments = MemberLookup.args(algorithm, handlerKey);
                            method = MemberLookup.method(-2816057863546055313L, key);
                            Handler handler;
                            try {
                                handler = (Handler) method.invoke(null, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            if (handler != null && issuerPublicKey instanceof RSAPublicKey) {
                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2815912214539097917L, key);
                                BigInteger modulus;
                                try {
                                    modulus = (BigInteger) method.invoke(RSAPublicKey.class.cast(issuerPublicKey), arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2816427363749713238L, key);
                                BigInteger exponent;
                                try {
                                    exponent = (BigInteger) method.invoke(RSAPublicKey.class.cast(issuerPublicKey), arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                NumberValue keyParameters = new NumberValue(false, parametersKey, modulus, exponent);

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2811347362795838034L, key);
                                byte[] signedData;
                                try {
                                    signedData = (byte[]) method.invoke(previous, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2811262848661899806L, key);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) method.invoke(previous, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.args(handler, keyParameters, signedData, (char) verifyKeyHigh,
                                        (char) verifyKeyMiddle, verifyKeyLow, signatureBytes);
                                method = MemberLookup.method(-2816302659413489661L, key);
                                try {
                                    result = (Boolean) method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                arguments = MemberLookup.args(algorithm);
                                method = MemberLookup.method(-2606756765164178071L, key);
                                Signature signatureObj;
                                try {
                                    signatureObj = (Signature) method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.args(issuerPublicKey);
                                method = MemberLookup.method(-2811207482950718744L, key);
                                try {
                                    method.invoke(signatureObj, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2811347362795838034L, key);
                                byte[] signedData;
                                try {
                                    signedData = (byte[]) method.invoke(previous, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.args(signedData);
                                method = MemberLookup.method(-2607031945279635650L, key);
                                try {
                                    method.invoke(signatureObj, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2811262848661899806L, key);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) method.invoke(previous, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.args(signatureBytes);
                                method = MemberLookup.method(-2607571730942967434L, key);
                                try {
                                    result = (Boolean) method.invoke(signatureObj, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }

                            if (result && issuerPublicKey instanceof RSAPublicKey) {
                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2816427363749713238L, key);
                                Object exponent;
                                try {
                                    exponent = method.invoke(RSAPublicKey.class.cast(issuerPublicKey), arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.noArgs();
                                method = MemberLookup.method(-2815912214539097917L, key);
                                Object modulus;
                                try {
                                    modulus = method.invoke(RSAPublicKey.class.cast(issuerPublicKey), arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                arguments = MemberLookup.args(exponent, modulus);
                                method = MemberLookup.method(-2811131738075512348L, key);
                                Supplier keyCheck;
                                try {
                                    keyCheck = (Supplier) method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                if (!(Boolean) keyCheck.get()) {
                                    result = false;
                                    errorCode = MemberLookup.field(-2811642127821553514L, key).getInt(null);
                                }
                            }

                            if (!result) {
                                break;
                            }
                            previous = current;
                        }
                    }
                }
            } catch (Exception e) {
                result = false;
                errorCode = MemberLookup.field(-2811570489008194977L, key).getInt(null);
            }

            if (result) {
                Iterator crlIterator = revocationLists.iterator();
                while (crlIterator.hasNext()) {
                    CRL crl = (CRL) crlIterator.next();
                    Iterator setIterator = certs.iterator();
                    while (setIterator.hasNext()) {
                        arguments = MemberLookup.args((Certificate) setIterator.next());
                        method = MemberLookup.method(-2810806294077154632L, key);
                        boolean revoked;
                        try {
                            revoked = (Boolean) method.invoke(crl, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (revoked) {
                            throw new ValidationException(this, decryptString(369355260 - (char) -10758, 369355260 - 30311, (int) key));
                        }
                    }
                }

                arguments = MemberLookup.args(leaf, resultKey);
                method = MemberLookup.method(-2811458889940208310L, key);
                RevocationSource validated;
                try {
                    validated = (RevocationSource) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                int flowState = CodeWithMeGuestBundle.getFlowState();
                if (flowState == 0) {
                    setSharedInts(new int[3]);
                }
                return validated;
            }

            String string;
            try {
                string = errorCode > 0 ? decryptString(369355260 - (char) -10756, -369355260 - -(char) -12749, (int) key) + errorCode + "" : "";
            } catch (Exception e) {
                throw unwrap(e);
            }

            throw new ChainException(this, decryptString(369355260 - (char) -10759, -369355260 - -(char) -30365, (int) key) + string);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static Supplier<Boolean> probablePrimeCheck(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long lookupKey = 100846976921484L;
                long powerKey = lookupKey ^ 0x5fc72ddd5a6bL;

                Object[] arguments = MemberLookup.noArgs();
                Method method = MemberLookup.method(7859492421783193905L, lookupKey);
                int bitLength;
                try {
                    bitLength = (Integer) method.invoke(modulus, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger primeCandidate = new BigInteger(Math.max(bitLength >> 1, 128), new Random());

                arguments = MemberLookup.args(primeCandidate);
                method = MemberLookup.method(7859727344915169518L, lookupKey);
                Object combined;
                try {
                    combined = method.invoke(modulus, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(modulus);
                method = MemberLookup.method(7859289067525975487L, lookupKey);
                Object reduced;
                try {
                    reduced = method.invoke(combined, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(reduced);
                method = MemberLookup.method(7859194895497623025L, lookupKey);
                boolean matches;
                try {
                    matches = (Boolean) method.invoke(primeCandidate, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!matches) {
                    return false;
                }

                arguments = MemberLookup.args(exponent, modulus);
                method = MemberLookup.method(7859679532623868410L, lookupKey);
                Object expected;
                try {
                    expected = method.invoke(primeCandidate, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(primeCandidate, powerKey, exponent, modulus);
                method = MemberLookup.method(7859883599793976797L, lookupKey);
                Object computed;
                try {
                    computed = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(computed);
                method = MemberLookup.method(7859194895497623025L, lookupKey);
                try {
                    matches = (Boolean) method.invoke(expected, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return matches;
            } catch (Throwable e) {
                throw rethrow(e);
            }
        };
    }

    private static Object modularPower(BigInteger base, long key, BigInteger exponent, BigInteger modulus) {
        try {
            Object unit = (BigInteger) MemberLookup.field(3998027468897910715L, key).get(null);
            Object[] arguments = MemberLookup.args(modulus);
            Method method = MemberLookup.method(3997551433069080474L, key);
            Object isUnitModulus;
            try {
                isUnitModulus = method.invoke(unit, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if ((Boolean) isUnitModulus) {
                return (BigInteger) MemberLookup.field(3997582285288126304L, key).get(null);
            }

            Object result = (BigInteger) MemberLookup.field(3998027468897910715L, key).get(null);

            arguments = MemberLookup.args(modulus);
            method = MemberLookup.method(3997668162658269140L, key);
            BigInteger result2;
            try {
                result2 = (BigInteger) method.invoke(base, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Walks the exponent bit by bit until it reaches zero
            while (true) {
                arguments = MemberLookup.args(MemberLookup.field(3997582285288126304L, key).get(null));
                method = MemberLookup.method(3997775648815236009L, key);
                int sign;
                try {
                    sign = (Integer) method.invoke(exponent, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sign <= 0) {
                    return result;
                }

                arguments = MemberLookup.args(0);
                method = MemberLookup.method(3997245188326162872L, key);
                boolean isOdd;
                try {
                    isOdd = (Boolean) method.invoke(exponent, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (isOdd) {
                    arguments = MemberLookup.args(result2);
                    method = MemberLookup.method(3997302375891016773L, key);
                    Object product;
                    try {
                        product = method.invoke(result, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = MemberLookup.args(modulus);
                    method = MemberLookup.method(3997668162658269140L, key);
                    try {
                        result = (BigInteger) method.invoke(product, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                arguments = MemberLookup.args(1);
                method = MemberLookup.method(3997421771398209535L, key);
                try {
                    exponent = (BigInteger) method.invoke(exponent, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = MemberLookup.args(result2);
                method = MemberLookup.method(3997302375891016773L, key);
                Object square;
                try {
                    square = method.invoke(result2, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                arguments = MemberLookup.args(modulus);
                method = MemberLookup.method(3997668162658269140L, key);
                try {
                    result2 = (BigInteger) method.invoke(square, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    private static String decryptString(int id, int key, int index) {
        int fixedKey = (id ^ index ^ 0xffffce62) & 0xffff;
        String cached = internCache[fixedKey];
        if (cached != null) {
            return cached;
        }
        char[] chars = stringTable[fixedKey].toCharArray();

        int mask;
        switch (chars[0] & 255) {
            case 0: {
                mask = 4;
                break;
            }
            case 1: {
                mask = 1;
                break;
            }
            case 2: {
                mask = 180;
                break;
            }
            case 3: {
                mask = 102;
                break;
            }
            case 4: {
                mask = 208;
                break;
            }
            case 5: {
                mask = 51;
                break;
            }
            case 6: {
                mask = 63;
                break;
            }
            case 7: {
                mask = 9;
                break;
            }
            case 8: {
                mask = 64;
                break;
            }
            case 9: {
                mask = 14;
                break;
            }
            case 10: {
                mask = 19;
                break;
            }
            case 11: {
                mask = 42;
                break;
            }
            case 12: {
                mask = 188;
                break;
            }
            case 13: {
                mask = 166;
                break;
            }
            case 14: {
                mask = 72;
                break;
            }
            case 15: {
                mask = 143;
                break;
            }
            case 16: {
                mask = 253;
                break;
            }
            case 17: {
                mask = 123;
                break;
            }
            case 18: {
                mask = 251;
                break;
            }
            case 19: {
                mask = 84;
                break;
            }
            case 20: {
                mask = 89;
                break;
            }
            case 21: {
                mask = 236;
                break;
            }
            case 22: {
                mask = 52;
                break;
            }
            case 23: {
                mask = 54;
                break;
            }
            case 24: {
                mask = 108;
                break;
            }
            case 25: {
                mask = 224;
                break;
            }
            case 26: {
                mask = 38;
                break;
            }
            case 27: {
                mask = 146;
                break;
            }
            case 28: {
                mask = 68;
                break;
            }
            case 29: {
                mask = 149;
                break;
            }
            case 30: {
                mask = 184;
                break;
            }
            case 31: {
                mask = 132;
                break;
            }
            case 32: {
                mask = 187;
                break;
            }
            case 33: {
                mask = 44;
                break;
            }
            case 34: {
                mask = 113;
                break;
            }
            case 35: {
                mask = 109;
                break;
            }
            case 36: {
                mask = 75;
                break;
            }
            case 37: {
                mask = 242;
                break;
            }
            case 38: {
                mask = 71;
                break;
            }
            case 39: {
                mask = 210;
                break;
            }
            case 40: {
                mask = 217;
                break;
            }
            case 41: {
                mask = 81;
                break;
            }
            case 42: {
                mask = 31;
                break;
            }
            case 43: {
                mask = 12;
                break;
            }
            case 44: {
                mask = 53;
                break;
            }
            case 45: {
                mask = 192;
                break;
            }
            case 46: {
                mask = 175;
                break;
            }
            case 47: {
                mask = 152;
                break;
            }
            case 48: {
                mask = 86;
                break;
            }
            case 49: {
                mask = 58;
                break;
            }
            case 50: {
                mask = 214;
                break;
            }
            case 51: {
                mask = 226;
                break;
            }
            case 52: {
                mask = 119;
                break;
            }
            case 53: {
                mask = 145;
                break;
            }
            case 54: {
                mask = 181;
                break;
            }
            case 55: {
                mask = 233;
                break;
            }
            case 56: {
                mask = 248;
                break;
            }
            case 57: {
                mask = 135;
                break;
            }
            case 58: {
                mask = 167;
                break;
            }
            case 59: {
                mask = 141;
                break;
            }
            case 60: {
                mask = 78;
                break;
            }
            case 61: {
                mask = 231;
                break;
            }
            case 62: {
                mask = 254;
                break;
            }
            case 63: {
                mask = 45;
                break;
            }
            case 64: {
                mask = 39;
                break;
            }
            case 65: {
                mask = 7;
                break;
            }
            case 66: {
                mask = 178;
                break;
            }
            case 67: {
                mask = 80;
                break;
            }
            case 68: {
                mask = 16;
                break;
            }
            case 69: {
                mask = 112;
                break;
            }
            case 70: {
                mask = 100;
                break;
            }
            case 71: {
                mask = 199;
                break;
            }
            case 72: {
                mask = 127;
                break;
            }
            case 73: {
                mask = 66;
                break;
            }
            case 74: {
                mask = 104;
                break;
            }
            case 75: {
                mask = 201;
                break;
            }
            case 76: {
                mask = 240;
                break;
            }
            case 77: {
                mask = 205;
                break;
            }
            case 78: {
                mask = 122;
                break;
            }
            case 79: {
                mask = 237;
                break;
            }
            case 80: {
                mask = 245;
                break;
            }
            case 81: {
                mask = 10;
                break;
            }
            case 82: {
                mask = 120;
                break;
            }
            case 83: {
                mask = 144;
                break;
            }
            case 84: {
                mask = 91;
                break;
            }
            case 85: {
                mask = 115;
                break;
            }
            case 86: {
                mask = 101;
                break;
            }
            case 87: {
                mask = 69;
                break;
            }
            case 88: {
                mask = 197;
                break;
            }
            case 89: {
                mask = 28;
                break;
            }
            case 90: {
                mask = 155;
                break;
            }
            case 91: {
                mask = 249;
                break;
            }
            case 92: {
                mask = 23;
                break;
            }
            case 93: {
                mask = 173;
                break;
            }
            case 94: {
                mask = 139;
                break;
            }
            case 95: {
                mask = 76;
                break;
            }
            case 96: {
                mask = 151;
                break;
            }
            case 97: {
                mask = 131;
                break;
            }
            case 98: {
                mask = 62;
                break;
            }
            case 99: {
                mask = 126;
                break;
            }
            case 100: {
                mask = 136;
                break;
            }
            case 101: {
                mask = 106;
                break;
            }
            case 102: {
                mask = 220;
                break;
            }
            case 103: {
                mask = 168;
                break;
            }
            case 104: {
                mask = 243;
                break;
            }
            case 105: {
                mask = 90;
                break;
            }
            case 106: {
                mask = 186;
                break;
            }
            case 107: {
                mask = 36;
                break;
            }
            case 108: {
                mask = 227;
                break;
            }
            case 109: {
                mask = 124;
                break;
            }
            case 110: {
                mask = 154;
                break;
            }
            case 111: {
                mask = 164;
                break;
            }
            case 112: {
                mask = 13;
                break;
            }
            case 113: {
                mask = 50;
                break;
            }
            case 114: {
                mask = 117;
                break;
            }
            case 115: {
                mask = 85;
                break;
            }
            case 116: {
                mask = 235;
                break;
            }
            case 117: {
                mask = 209;
                break;
            }
            case 118: {
                mask = 34;
                break;
            }
            case 119: {
                mask = 183;
                break;
            }
            case 120: {
                mask = 163;
                break;
            }
            case 121: {
                mask = 234;
                break;
            }
            case 122: {
                mask = 59;
                break;
            }
            case 123: {
                mask = 27;
                break;
            }
            case 124: {
                mask = 110;
                break;
            }
            case 125: {
                mask = 191;
                break;
            }
            case 126: {
                mask = 46;
                break;
            }
            case 127: {
                mask = 96;
                break;
            }
            case 128: {
                mask = 40;
                break;
            }
            case 129: {
                mask = 225;
                break;
            }
            case 130: {
                mask = 221;
                break;
            }
            case 131: {
                mask = 30;
                break;
            }
            case 132: {
                mask = 21;
                break;
            }
            case 133: {
                mask = 15;
                break;
            }
            case 134: {
                mask = 37;
                break;
            }
            case 135: {
                mask = 174;
                break;
            }
            case 136: {
                mask = 6;
                break;
            }
            case 137: {
                mask = 56;
                break;
            }
            case 138: {
                mask = 213;
                break;
            }
            case 139: {
                mask = 150;
                break;
            }
            case 140: {
                mask = 153;
                break;
            }
            case 141: {
                mask = 212;
                break;
            }
            case 142: {
                mask = 244;
                break;
            }
            case 143: {
                mask = 159;
                break;
            }
            case 144: {
                mask = 142;
                break;
            }
            case 145: {
                mask = 161;
                break;
            }
            case 146: {
                mask = 182;
                break;
            }
            case 147: {
                mask = 116;
                break;
            }
            case 148: {
                mask = 77;
                break;
            }
            case 149: {
                mask = 156;
                break;
            }
            case 150: {
                mask = 57;
                break;
            }
            case 151: {
                mask = 196;
                break;
            }
            case 152: {
                mask = 95;
                break;
            }
            case 153: {
                mask = 79;
                break;
            }
            case 154: {
                mask = 222;
                break;
            }
            case 155: {
                mask = 125;
                break;
            }
            case 156: {
                mask = 24;
                break;
            }
            case 157: {
                mask = 148;
                break;
            }
            case 158: {
                mask = 48;
                break;
            }
            case 159: {
                mask = 47;
                break;
            }
            case 160: {
                mask = 246;
                break;
            }
            case 161: {
                mask = 190;
                break;
            }
            case 162: {
                mask = 103;
                break;
            }
            case 163: {
                mask = 94;
                break;
            }
            case 164: {
                mask = 219;
                break;
            }
            case 165: {
                mask = 17;
                break;
            }
            case 166: {
                mask = 218;
                break;
            }
            case 167: {
                mask = 200;
                break;
            }
            case 168: {
                mask = 93;
                break;
            }
            case 169: {
                mask = 250;
                break;
            }
            case 170: {
                mask = 74;
                break;
            }
            case 171: {
                mask = 73;
                break;
            }
            case 172: {
                mask = 3;
                break;
            }
            case 173: {
                mask = 18;
                break;
            }
            case 174: {
                mask = 121;
                break;
            }
            case 175: {
                mask = 25;
                break;
            }
            case 176: {
                mask = 223;
                break;
            }
            case 177: {
                mask = 204;
                break;
            }
            case 178: {
                mask = 147;
                break;
            }
            case 179: {
                mask = 165;
                break;
            }
            case 180: {
                mask = 157;
                break;
            }
            case 181: {
                mask = 8;
                break;
            }
            case 182: {
                mask = 172;
                break;
            }
            case 183: {
                mask = 128;
                break;
            }
            case 184: {
                mask = 137;
                break;
            }
            case 185: {
                mask = 61;
                break;
            }
            case 186: {
                mask = 198;
                break;
            }
            case 187: {
                mask = 82;
                break;
            }
            case 188: {
                mask = 43;
                break;
            }
            case 189: {
                mask = 49;
                break;
            }
            case 190: {
                mask = 22;
                break;
            }
            case 191: {
                mask = 65;
                break;
            }
            case 192: {
                mask = 211;
                break;
            }
            case 193: {
                mask = 247;
                break;
            }
            case 194: {
                mask = 134;
                break;
            }
            case 195: {
                mask = 32;
                break;
            }
            case 196: {
                mask = 206;
                break;
            }
            case 197: {
                mask = 158;
                break;
            }
            case 198: {
                mask = 29;
                break;
            }
            case 199: {
                mask = 2;
                break;
            }
            case 200: {
                mask = 171;
                break;
            }
            case 201: {
                mask = 207;
                break;
            }
            case 202: {
                mask = 20;
                break;
            }
            case 203: {
                mask = 169;
                break;
            }
            case 204: {
                mask = 238;
                break;
            }
            case 205: {
                mask = 0;
                break;
            }
            case 206: {
                mask = 99;
                break;
            }
            case 207: {
                mask = 202;
                break;
            }
            case 208: {
                mask = 229;
                break;
            }
            case 209: {
                mask = 133;
                break;
            }
            case 210: {
                mask = 215;
                break;
            }
            case 211: {
                mask = 114;
                break;
            }
            case 212: {
                mask = 92;
                break;
            }
            case 213: {
                mask = 105;
                break;
            }
            case 214: {
                mask = 129;
                break;
            }
            case 215: {
                mask = 230;
                break;
            }
            case 216: {
                mask = 194;
                break;
            }
            case 217: {
                mask = 195;
                break;
            }
            case 218: {
                mask = 26;
                break;
            }
            case 219: {
                mask = 97;
                break;
            }
            case 220: {
                mask = 35;
                break;
            }
            case 221: {
                mask = 160;
                break;
            }
            case 222: {
                mask = 189;
                break;
            }
            case 223: {
                mask = 185;
                break;
            }
            case 224: {
                mask = 170;
                break;
            }
            case 225: {
                mask = 130;
                break;
            }
            case 226: {
                mask = 33;
                break;
            }
            case 227: {
                mask = 203;
                break;
            }
            case 228: {
                mask = 67;
                break;
            }
            case 229: {
                mask = 232;
                break;
            }
            case 230: {
                mask = 107;
                break;
            }
            case 231: {
                mask = 87;
                break;
            }
            case 232: {
                mask = 83;
                break;
            }
            case 233: {
                mask = 255;
                break;
            }
            case 234: {
                mask = 5;
                break;
            }
            case 235: {
                mask = 193;
                break;
            }
            case 236: {
                mask = 60;
                break;
            }
            case 237: {
                mask = 228;
                break;
            }
            case 238: {
                mask = 55;
                break;
            }
            case 239: {
                mask = 111;
                break;
            }
            case 240: {
                mask = 138;
                break;
            }
            case 241: {
                mask = 118;
                break;
            }
            case 242: {
                mask = 216;
                break;
            }
            case 243: {
                mask = 70;
                break;
            }
            case 244: {
                mask = 252;
                break;
            }
            case 245: {
                mask = 11;
                break;
            }
            case 246: {
                mask = 88;
                break;
            }
            case 247: {
                mask = 162;
                break;
            }
            case 248: {
                mask = 177;
                break;
            }
            case 249: {
                mask = 239;
                break;
            }
            case 250: {
                mask = 241;
                break;
            }
            case 251: {
                mask = 98;
                break;
            }
            case 252: {
                mask = 176;
                break;
            }
            case 253: {
                mask = 179;
                break;
            }
            case 254: {
                mask = 41;
                break;
            }
            default: {
                mask = 140;
            }
        }

        // Split xor key into upper and lower bytes
        int keyLo = ((key ^ index) & 255) - mask;
        if (keyLo < 0) keyLo += 256;
        int keyHi = ((((key ^ index) & 65535) >>> 8)) - mask;
        if (keyHi < 0) keyHi += 256;

        // Decrypt each character
        for (int j = 0; j < chars.length; j++) {
            if (j % 2 == 0) {
                chars[j] = (char) (chars[j] ^ keyLo);
                keyLo = (keyLo >>> 3 | keyLo << 5) ^ chars[j];
                keyLo &= 255;
            } else {
                chars[j] = (char) (chars[j] ^ keyHi);
                keyHi = (keyHi >>> 3 | keyHi << 5) ^ chars[j];
                keyHi &= 255;
            }
        }

        internCache[fixedKey] = new String(chars).intern();
        return internCache[fixedKey];
    }

    static {
        try {
            long key = 98743349816559L;

            int[] initialInts = new int[5];
            String[] decodedStrings = new String[8];
            int stringIndex = 0;

            setSharedInts(initialInts);

            String encodedString = "";
            int encodedLength = "".length();
            char segmentLength = '\u0005';
            int position = -1;
            int xorKey = 127;
            boolean secondBlock = false;

            // Each encoded segment is preceded by its length; the second block uses another xor key
            while (true) {
                position++;
                char[] encodedChars = encodedString.substring(position, position + segmentLength).toCharArray();
                int i = 0;
                do {
                    int rotation;
                    switch (i % 7) {
                        case 0:
                            rotation = 95;
                            break;
                        case 1:
                            rotation = 31;
                            break;
                        case 2:
                            rotation = 11;
                            break;
                        case 3:
                            rotation = 50;
                            break;
                        case 4:
                            rotation = 26;
                            break;
                        case 5:
                            rotation = 11;
                            break;
                        default:
                            rotation = 99;
                            break;
                    }
                    encodedChars[i] = (char) (encodedChars[i] ^ (xorKey ^ rotation));
                    i++;
                } while (i < encodedChars.length);
                decodedStrings[stringIndex++] = new String(encodedChars).intern();

                if ((position += segmentLength) < encodedLength) {
                    segmentLength = encodedString.charAt(position);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                encodedString = "";
                encodedLength = "".length();
                segmentLength = 'P';
                position = -1;
                xorKey = 36;
                secondBlock = true;
            }

            stringTable = decodedStrings;
            internCache = new String[8];
            MemberLookup.field(3348119256016364330L, key).setInt(null, 0);
            MemberLookup.field(3347113339436840478L, key).setInt(null, 1);
            MemberLookup.field(3347041152208932055L, key).setInt(null, 2);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
