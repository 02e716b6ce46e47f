/*
 * Checks that an X.509 certificate chains to a fixed set of trusted certificates, and returns the
 * end certificate with its verified path. buildCertPath parses the end certificate, the trust
 * anchors, the intermediates and the CRLs with one CertificateFactory. It builds a PKIX path with
 * Bouncy Castle SPIs and validates that path with the same parameters. It can then require a CA on
 * the path to carry an expected common name, and it checks the CRLs by hand last. Every type name
 * and message comes from decrypt, which decodes table entries on first use and caches them in a
 * static array shared by all instances.
 */
package com.jetbrains.codeWithMe.json;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificatePathBuilder {
  private static final String ENCODED_CERT_PREFIX;
  private static final String ENCODED_CRL_PREFIX;
  /**
   * Public and set to null in the static block, so any reader gets null.
   */
  public static final String DEFAULT_NAME;
  /**
   * Holds the encoded text that decrypt reads. An entry's first char picks the decode offset, and
   * the whole char array is XOR-decoded.
   */
  private static final String[] ENCODED_CERT_NAMES;
  /**
   * Caches the strings decrypt has decoded, at the same index as their encoded source. A null
   * entry means that index has not been decoded yet, so this array must be at least as long as
   * ENCODED_CERT_NAMES.
   */
  private static final String[] ENCODED_CRL_NAMES;

  static {
    // The packed string tables are empty in this code, so every decrypt call fails at its table lookup.
    ENCODED_CERT_PREFIX = "";
    ENCODED_CRL_PREFIX = "";
    ENCODED_CERT_NAMES = new String[0];
    ENCODED_CRL_NAMES = new String[0];
    // Its packed value is not in this code either.
    DEFAULT_NAME = null;
  }

  /**
   * One provider instance is shared by every builder. It is passed to the cert store, the path
   * builder and the path validator services, so all three resolve against the same Bouncy Castle
   * provider.
   */
  private static final Provider PROVIDER = new BouncyCastleProvider();

  /**
   * Each entry is parsed again on every buildCertPath call, and a single unparsable entry fails
   * the whole call.
   */
  private final Collection<byte[]> myTrustedCertificates;
  /**
   * All CRLs are parsed from this one byte array on each call, before any chain work starts.
   */
  private final byte[] myCrlData;
  /**
   * When true, a path is rejected unless one of its CA certificates has the expected string as a
   * CN value.
   */
  private final boolean myCheckCommonName;

  /**
   * @param trustedCertificates the trust anchors, DER or PEM encoded
   * @param crlData the revocation lists checked against the built path
   * @param checkCommonName whether a CA of the path has to carry the expected common name
   */
  public CertificatePathBuilder(Collection<byte[]> trustedCertificates, byte[] crlData, boolean checkCommonName) {
    // The references are stored as given, so later changes to the caller's collection or array
    // affect later buildCertPath calls.
    myTrustedCertificates = trustedCertificates;
    myCrlData = crlData;
    myCheckCommonName = checkCommonName;
  }

  /**
   * Returns the end certificate and its PKIX path, or throws CertificateChainException. Every
   * other failure, checked or unchecked, is wrapped into that exception by the final catch. The
   * steps run in a fixed order: parse the inputs, optionally check the current time, build the
   * path, validate it, check the common name, check the CRLs. When checkTimestamp is false, the
   * path is judged as of the end certificate's notBefore instant instead of now.
   */
  @NotNull
  public JsonNodeHelper buildCertPath(byte[] myCertificate, Collection<byte[]> myIntermediateCertificates, boolean checkTimestamp) throws CertificateChainException {
    // key for the encrypted string constants
    long key = 125637984712944L;
    try {
      CertificateFactory factory = CertificateFactory.getInstance(decrypt(1601413260 - (char) -19424, 1601413260 - (char) -22107, (int) key));
      // Reads every CRL in myCrlData up front. Malformed CRL data therefore fails the call before
      // any certificate is examined, through the catch-all wrapper.
      Collection<? extends CRL> caCRLs = factory.generateCRLs(new ByteArrayInputStream(myCrlData));

      // The cast throws ClassCastException if the factory yields a non-X.509 certificate, and that
      // also ends up wrapped by the catch-all.
      X509Certificate endCert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(myCertificate));
      Set<X509Certificate> trustedCerts = new HashSet<>();

      for (byte[] binCert : myTrustedCertificates) {
        trustedCerts.add((X509Certificate)factory.generateCertificate(new ByteArrayInputStream(binCert)));
      }

      // The selector matches only this exact certificate, so the builder must find a path whose
      // target is endCert.
      X509CertSelector x509CertSelector = new X509CertSelector();
      x509CertSelector.setCertificate(endCert);

      // The anchors carry no name constraints (null), so only the anchor certificates' keys and
      // subjects bound the path.
      Set<TrustAnchor> trustAnchors = trustedCerts.stream().map(x -> new TrustAnchor(x, null)).collect(Collectors.toSet());

      PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, x509CertSelector);
      // Built-in PKIX revocation checking is turned off. Revocation is checked later, by hand,
      // against the parsed CRLs.
      params.setRevocationEnabled(false);
      //check date

      if (!checkTimestamp) {
        // validate as of the moment the certificate became valid
        params.setDate(endCert.getNotBefore());
      }
      else {
        // Only the end certificate's own validity window is checked against the clock here. With
        // no date set on params, PKIX checks the other path certificates against the current time
        // during build and validate.
        Date now = new Date();
        Date certFromDate = endCert.getNotBefore();
        // A certificate whose notBefore is still in the future is rejected before any path
        // building takes place.
        if (certFromDate != null && now.before(certFromDate)) {
          throw new CertificateChainException(decrypt(1601413260 - (char) -19425, -1601282190 + -(char) -1130, (int) key));
        }
        Date certToDate = endCert.getNotAfter();
        // now.before(notAfter) is false when now equals or passes notAfter. A certificate is
        // therefore already rejected at the exact instant of its notAfter.
        if (certToDate != null && !now.before(certToDate)) {
          throw new CertificateChainException(decrypt(1601413260 - (char) -19414, -1601413260 - -(char) -11311, (int) key));
        }
      }

      Set<Certificate> set;
      // With no intermediates the store holds only the end certificate, in an immutable singleton
      // set.
      if (myIntermediateCertificates.isEmpty()) {
        set = Collections.singleton(endCert);
      }
      else {
        // The HashSet collapses duplicate intermediates. Certificate.equals compares encodings, so
        // the same certificate sent twice is kept once.
        set = new HashSet<>();
        set.add(endCert);
        for (byte[] bytes : myIntermediateCertificates) {
          final Certificate cert = factory.generateCertificate(new ByteArrayInputStream(bytes));
          // Intermediates that are also trust anchors are left out of the store, so an anchor is
          // never offered to the builder as an ordinary intermediate.
          if (!trustedCerts.contains(cert)) {
            set.add(cert);
          }
        }
      }
      // The collection store is the only source of intermediates the builder sees. A needed
      // intermediate missing from myIntermediateCertificates makes the build fail.
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(set);
      CertStoreCollectionSpi certStoreCollectionSpi = new CertStoreCollectionSpi(ccsp);
      // Registers the store with params, so the builder and the validator below both work from the
      // same anchors, date and certificate set.
      params.addCertStore(new CertStoreService(this, certStoreCollectionSpi, PROVIDER, decrypt(1601413260 - (char) -19415, 1601413260 - (char) -6196, (int) key), ccsp));

      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderService certPathBuilderService = new CertPathBuilderService(this, builderSpi, PROVIDER, decrypt(1601413260 - (char) -19412, 1601413260 - (char) -152, (int) key));
      PKIXCertPathValidatorSpi pathValidatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorService encodCertPathValidatorService = new CertPathValidatorService(this, pathValidatorSpi, PROVIDER, decrypt(1601413260 - (char) -19413, -1601413260 - -(char) -8320, (int) key));

      // A failed build throws rather than returning null, and that exception reaches the
      // catch-all, which wraps it with its message.
      CertPathBuilderResult certPathBuilderResult = certPathBuilderService.build(params);
      // For PKIX, the built path starts at the end certificate and does not include the trust
      // anchor itself.
      CertPath certPath = certPathBuilderResult.getCertPath();
      if (certPath != null) {
        // Validates the built path again with the same params, so the same anchors and date apply.
        CertPathValidatorResult certPathValidatorResult = encodCertPathValidatorService.validate(certPath, params);
        if (certPathValidatorResult != null) {
          if (myCheckCommonName) {
            boolean hasEncodedUser = false;
            // Only certificates inside certPath are scanned. The trust anchor is not part of it,
            // so a common name on an anchor alone never satisfies this check.
            for (Certificate cert: certPath.getCertificates()) {
              if (cert instanceof X509Certificate) {
                X509Certificate xCert = (X509Certificate)cert;
                //key usage
                final boolean[] keyUsage = xCert.getKeyUsage();
                // Index 5 of the X.509 key-usage array is the keyCertSign bit. A certificate with
                // no key-usage extension gets null here and is not counted as a signing CA.
                boolean certSigning = keyUsage != null && keyUsage[5];

                // getBasicConstraints returns -1 for a non-CA certificate and a path length of 0
                // or more for a CA. So the test below needs both the CA flag and keyCertSign.
                int basicConstr = xCert.getBasicConstraints();
                // check if certificate is CA
                if (certSigning && basicConstr >= 0) {
                  // look for the expected common name in the CA's subject
                  X500Principal x500SubjectPrincipal = xCert.getSubjectX500Principal();
                  // Re-parses the DER-encoded subject into a Bouncy Castle X500Name so the CN
                  // attributes can be read one by one.
                  X500Name encodedX509CertificateHolder = X500Name.getInstance(ASN1Primitive.fromByteArray(x500SubjectPrincipal.getEncoded()));

                  // A subject can hold several CN RDNs, and an RDN can be multi-valued. Every
                  // value is examined, and values that are not ASN.1 strings are skipped.
                  for (RDN rdn : encodedX509CertificateHolder.getRDNs(BCStyle.CN)) {
                    for (AttributeTypeAndValue a : rdn.getTypesAndValues()) {
                      ASN1Encodable t = a.getValue();
                      if (t instanceof ASN1String) {
                        if (decrypt(1601413260 - (char) -19419, -1601413260 - -(char) -18422, (int) key).equals(((ASN1String)t).getString())) {
                          hasEncodedUser = true;
                          // The break only leaves the innermost loop. The outer loops keep
                          // running, but the flag stays true once it is set.
                          break;
                        }
                      }
                    }
                  }
                }
              }
            }
            // Reached only when myCheckCommonName is true. If none of the path's CA certificates
            // carries the expected CN, the call fails.
            if (!hasEncodedUser) {
              throw new CertificateChainException(decrypt(1601413260 - (char) -19416, 1601282190 + (char) -50, (int) key));
            }
          }

          // reject if any CRL revokes the end certificate or one of the intermediate certificates
          for (CRL crl : caCRLs) {
            // Anchors and intermediates equal to anchors are not in set, so a revoked trust anchor
            // is not caught by this loop.
            for (Certificate cert : set) {
              if (crl.isRevoked(cert)) {
                throw new CertificateChainException(decrypt(1601413260 - (char) -19417, 1601413260 - (char) -516, (int) key));
              }
            }
          }
          // Success is reached only after the build, the validation, the optional CN check and the
          // CRL check have all passed.
          return new JsonNodeHelper(endCert, certPath);
        }
        else {
          // A null validation result and a null path (below) raise the same message.
          throw new CertificateChainException(decrypt(1601413260 - (char) -19418, 1601282190 + (char) -3268, (int) key));
        }
      }
      else {
        throw new CertificateChainException(decrypt(1601413260 - (char) -19418, 1601282190 + (char) -3268, (int) key));
      }
    }
    catch (CertificateChainException e) {
      // Rethrown unchanged, so the catch-all below does not wrap this class's own exceptions a
      // second time.
      throw e;
    }
    catch (Throwable e) {
      // Catches Throwable, so parse errors, build and validation failures, casts and even Errors
      // all become CertificateChainException. The cause's message is appended by string
      // concatenation, which adds the text "null" when the message is absent.
      throw new CertificateChainException(decrypt(1601413260 - (char) -19438, 1601282190 + (char) -7859, (int) key) + e.getMessage(), e);
    }
  }

  /**
   * Joins the arrays in iteration order and appends the UTF-8 bytes of one decoded string. For
   * inputs {1,2} and {3}, the result starts with 1,2,3, followed by the string's bytes.
   */
  private static byte[] concatenate(Collection<byte[]> byteArrays) {
    // Narrowed with (int) at the decrypt call, like key in buildCertPath.
    long seed = 131611433023462L;

    try {
      // Every write goes to memory, yet OutputStream.write(byte[]) declares IOException, so the
      // catch below is still required.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (byte[] byteArray : byteArrays) {
        stream.write(byteArray);
      }

      stream.write(decrypt(750113610 + (char) -12253, 750113610 + (char) -17925, (int) seed)
          .getBytes(StandardCharsets.UTF_8));
      return stream.toByteArray();
    } catch (IOException e) {
      // Any IOException surfaces unchecked, so callers do not declare it.
      throw new RuntimeException(e);
    }
  }

  private static Exception asException(Exception exception) {
    // Returns its argument unchanged.
    return exception;
  }

  // Decodes the encoded string selected by the arguments and caches the result.
  private static String decrypt(int id, int keyBits, int seed) {
    // The index is the low 16 bits of id ^ seed ^ 5274. For example, if the XOR gives 0x12345, the
    // mask leaves 0x2345. Indexes therefore range from 0 to 65535, and the tables must cover the
    // one computed.
    int index = (id ^ seed ^ 5274) & '\uffff';
    // Each index is decoded at most once. After that, every call returns the cached, interned
    // string.
    if (ENCODED_CRL_NAMES[index] == null) {
      // toCharArray gives a fresh copy, so the XOR below never changes the encoded table entry.
      char[] chars = ENCODED_CERT_NAMES[index].toCharArray();
      int offset;
      // The low byte of the first encoded char picks the starting offset. Values 0 to 254 each
      // have their own entry, and 255 falls to the default.
      switch (chars[0] & 255) {
        case 0:
          offset = 132;
          break;
        case 1:
          offset = 67;
          break;
        case 2:
          offset = 242;
          break;
        case 3:
          offset = 48;
          break;
        case 4:
          offset = 108;
          break;
        case 5:
          offset = 162;
          break;
        case 6:
          offset = 114;
          break;
        case 7:
          offset = 174;
          break;
        case 8:
          offset = 76;
          break;
        case 9:
          offset = 14;
          break;
        case 10:
          offset = 64;
          break;
        case 11:
          offset = 31;
          break;
        case 12:
          offset = 78;
          break;
        case 13:
          offset = 189;
          break;
        case 14:
          offset = 205;
          break;
        case 15:
          offset = 146;
          break;
        case 16:
          offset = 218;
          break;
        case 17:
          offset = 39;
          break;
        case 18:
          offset = 59;
          break;
        case 19:
          offset = 147;
          break;
        case 20:
          offset = 91;
          break;
        case 21:
          offset = 25;
          break;
        case 22:
          offset = 247;
          break;
        case 23:
          offset = 161;
          break;
        case 24:
          offset = 220;
          break;
        case 25:
          offset = 245;
          break;
        case 26:
          offset = 117;
          break;
        case 27:
          offset = 252;
          break;
        case 28:
          offset = 206;
          break;
        case 29:
          offset = 41;
          break;
        case 30:
          offset = 228;
          break;
        case 31:
          offset = 77;
          break;
        case 32:
          offset = 85;
          break;
        case 33:
          offset = 92;
          break;
        case 34:
          offset = 111;
          break;
        case 35:
          offset = 112;
          break;
        case 36:
          offset = 107;
          break;
        case 37:
          offset = 173;
          break;
        case 38:
          offset = 68;
          break;
        case 39:
          offset = 57;
          break;
        case 40:
          offset = 169;
          break;
        case 41:
          offset = 158;
          break;
        case 42:
          offset = 16;
          break;
        case 43:
          offset = 160;
          break;
        case 44:
          offset = 0;
          break;
        case 45:
          offset = 5;
          break;
        case 46:
          offset = 196;
          break;
        case 47:
          offset = 74;
          break;
        case 48:
          offset = 52;
          break;
        case 49:
          offset = 58;
          break;
        case 50:
          offset = 100;
          break;
        case 51:
          offset = 6;
          break;
        case 52:
          offset = 212;
          break;
        case 53:
          offset = 226;
          break;
        case 54:
          offset = 195;
          break;
        case 55:
          offset = 216;
          break;
        case 56:
          offset = 157;
          break;
        case 57:
          offset = 171;
          break;
        case 58:
          offset = 187;
          break;
        case 59:
          offset = 46;
          break;
        case 60:
          offset = 231;
          break;
        case 61:
          offset = 239;
          break;
        case 62:
          offset = 177;
          break;
        case 63:
          offset = 148;
          break;
        case 64:
          offset = 120;
          break;
        case 65:
          offset = 103;
          break;
        case 66:
          offset = 237;
          break;
        case 67:
          offset = 45;
          break;
        case 68:
          offset = 106;
          break;
        case 69:
          offset = 8;
          break;
        case 70:
          offset = 255;
          break;
        case 71:
          offset = 9;
          break;
        case 72:
          offset = 62;
          break;
        case 73:
          offset = 105;
          break;
        case 74:
          offset = 102;
          break;
        case 75:
          offset = 253;
          break;
        case 76:
          offset = 235;
          break;
        case 77:
          offset = 97;
          break;
        case 78:
          offset = 190;
          break;
        case 79:
          offset = 137;
          break;
        case 80:
          offset = 127;
          break;
        case 81:
          offset = 7;
          break;
        case 82:
          offset = 207;
          break;
        case 83:
          offset = 209;
          break;
        case 84:
          offset = 232;
          break;
        case 85:
          offset = 47;
          break;
        case 86:
          offset = 36;
          break;
        case 87:
          offset = 104;
          break;
        case 88:
          offset = 243;
          break;
        case 89:
          offset = 223;
          break;
        case 90:
          offset = 128;
          break;
        case 91:
          offset = 38;
          break;
        case 92:
          offset = 10;
          break;
        case 93:
          offset = 175;
          break;
        case 94:
          offset = 121;
          break;
        case 95:
          offset = 2;
          break;
        case 96:
          offset = 37;
          break;
        case 97:
          offset = 249;
          break;
        case 98:
          offset = 219;
          break;
        case 99:
          offset = 72;
          break;
        case 100:
          offset = 138;
          break;
        case 101:
          offset = 159;
          break;
        case 102:
          offset = 140;
          break;
        case 103:
          offset = 176;
          break;
        case 104:
          offset = 56;
          break;
        case 105:
          offset = 119;
          break;
        case 106:
          offset = 88;
          break;
        case 107:
          offset = 251;
          break;
        case 108:
          offset = 221;
          break;
        case 109:
          offset = 60;
          break;
        case 110:
          offset = 13;
          break;
        case 111:
          offset = 241;
          break;
        case 112:
          offset = 61;
          break;
        case 113:
          offset = 143;
          break;
        case 114:
          offset = 69;
          break;
        case 115:
          offset = 83;
          break;
        case 116:
          offset = 51;
          break;
        case 117:
          offset = 28;
          break;
        case 118:
          offset = 215;
          break;
        case 119:
          offset = 163;
          break;
        case 120:
          offset = 81;
          break;
        case 121:
          offset = 178;
          break;
        case 122:
          offset = 27;
          break;
        case 123:
          offset = 135;
          break;
        case 124:
          offset = 129;
          break;
        case 125:
          offset = 12;
          break;
        case 126:
          offset = 43;
          break;
        case 127:
          offset = 34;
          break;
        case 128:
          offset = 210;
          break;
        case 129:
          offset = 110;
          break;
        case 130:
          offset = 136;
          break;
        case 131:
          offset = 33;
          break;
        case 132:
          offset = 193;
          break;
        case 133:
          offset = 96;
          break;
        case 134:
          offset = 94;
          break;
        case 135:
          offset = 109;
          break;
        case 136:
          offset = 225;
          break;
        case 137:
          offset = 99;
          break;
        case 138:
          offset = 165;
          break;
        case 139:
          offset = 244;
          break;
        case 140:
          offset = 55;
          break;
        case 141:
          offset = 227;
          break;
        case 142:
          offset = 30;
          break;
        case 143:
          offset = 141;
          break;
        case 144:
          offset = 19;
          break;
        case 145:
          offset = 89;
          break;
        case 146:
          offset = 42;
          break;
        case 147:
          offset = 145;
          break;
        case 148:
          offset = 87;
          break;
        case 149:
          offset = 54;
          break;
        case 150:
          offset = 156;
          break;
        case 151:
          offset = 17;
          break;
        case 152:
          offset = 125;
          break;
        case 153:
          offset = 49;
          break;
        case 154:
          offset = 142;
          break;
        case 155:
          offset = 238;
          break;
        case 156:
          offset = 98;
          break;
        case 157:
          offset = 246;
          break;
        case 158:
          offset = 213;
          break;
        case 159:
          offset = 217;
          break;
        case 160:
          offset = 73;
          break;
        case 161:
          offset = 202;
          break;
        case 162:
          offset = 181;
          break;
        case 163:
          offset = 115;
          break;
        case 164:
          offset = 224;
          break;
        case 165:
          offset = 233;
          break;
        case 166:
          offset = 248;
          break;
        case 167:
          offset = 71;
          break;
        case 168:
          offset = 29;
          break;
        case 169:
          offset = 133;
          break;
        case 170:
          offset = 122;
          break;
        case 171:
          offset = 154;
          break;
        case 172:
          offset = 240;
          break;
        case 173:
          offset = 84;
          break;
        case 174:
          offset = 63;
          break;
        case 175:
          offset = 204;
          break;
        case 176:
          offset = 183;
          break;
        case 177:
          offset = 170;
          break;
        case 178:
          offset = 139;
          break;
        case 179:
          offset = 200;
          break;
        case 180:
          offset = 26;
          break;
        case 181:
          offset = 95;
          break;
        case 182:
          offset = 113;
          break;
        case 183:
          offset = 93;
          break;
        case 184:
          offset = 152;
          break;
        case 185:
          offset = 1;
          break;
        case 186:
          offset = 86;
          break;
        case 187:
          offset = 70;
          break;
        case 188:
          offset = 18;
          break;
        case 189:
          offset = 149;
          break;
        case 190:
          offset = 126;
          break;
        case 191:
          offset = 90;
          break;
        case 192:
          offset = 23;
          break;
        case 193:
          offset = 150;
          break;
        case 194:
          offset = 201;
          break;
        case 195:
          offset = 167;
          break;
        case 196:
          offset = 250;
          break;
        case 197:
          offset = 151;
          break;
        case 198:
          offset = 40;
          break;
        case 199:
          offset = 118;
          break;
        case 200:
          offset = 79;
          break;
        case 201:
          offset = 168;
          break;
        case 202:
          offset = 50;
          break;
        case 203:
          offset = 172;
          break;
        case 204:
          offset = 22;
          break;
        case 205:
          offset = 185;
          break;
        case 206:
          offset = 134;
          break;
        case 207:
          offset = 82;
          break;
        case 208:
          offset = 203;
          break;
        case 209:
          offset = 131;
          break;
        case 210:
          offset = 214;
          break;
        case 211:
          offset = 44;
          break;
        case 212:
          offset = 20;
          break;
        case 213:
          offset = 124;
          break;
        case 214:
          offset = 192;
          break;
        case 215:
          offset = 234;
          break;
        case 216:
          offset = 208;
          break;
        case 217:
          offset = 155;
          break;
        case 218:
          offset = 199;
          break;
        case 219:
          offset = 144;
          break;
        case 220:
          offset = 211;
          break;
        case 221:
          offset = 179;
          break;
        case 222:
          offset = 15;
          break;
        case 223:
          offset = 75;
          break;
        case 224:
          offset = 229;
          break;
        case 225:
          offset = 236;
          break;
        case 226:
          offset = 153;
          break;
        case 227:
          offset = 116;
          break;
        case 228:
          offset = 254;
          break;
        case 229:
          offset = 4;
          break;
        case 230:
          offset = 11;
          break;
        case 231:
          offset = 166;
          break;
        case 232:
          offset = 197;
          break;
        case 233:
          offset = 3;
          break;
        case 234:
          offset = 101;
          break;
        case 235:
          offset = 182;
          break;
        case 236:
          offset = 130;
          break;
        case 237:
          offset = 230;
          break;
        case 238:
          offset = 66;
          break;
        case 239:
          offset = 191;
          break;
        case 240:
          offset = 186;
          break;
        case 241:
          offset = 184;
          break;
        case 242:
          offset = 198;
          break;
        case 243:
          offset = 24;
          break;
        case 244:
          offset = 21;
          break;
        case 245:
          offset = 32;
          break;
        case 246:
          offset = 164;
          break;
        case 247:
          offset = 188;
          break;
        case 248:
          offset = 180;
          break;
        case 249:
          offset = 123;
          break;
        case 250:
          offset = 222;
          break;
        case 251:
          offset = 53;
          break;
        case 252:
          offset = 80;
          break;
        case 253:
          offset = 65;
          break;
        case 254:
          offset = 194;
          break;
        default:
          offset = 35;
      }

      int shift = offset;
      // keyBits and seed together give the key. Its low byte seeds the even positions and its
      // second byte seeds the odd positions.
      int key = keyBits ^ seed;
      // Subtracts the offset and wraps into 0..255. For example, a low byte of 10 with offset 35
      // gives -25, which becomes 231.
      int evenKey = (key & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // Takes bits 8 to 15 of the key and applies the same subtract-and-wrap. For example, key
      // 0x1A05 gives 0x1A (26), and with offset 35 that becomes 247.
      int oddKey = ((key & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions keep separate running keys, so each char is decoded with the key of
      // its own parity.
      for(int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= (char)evenKey;
          // After a char is decoded, its key becomes an 8-bit rotate-right by 3 of the old key XOR
          // the decoded char, masked to 0..255. For example, key 1 rotates to 32 before the XOR,
          // so every later char of that parity depends on all earlier ones.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] ^= (char)oddKey;
          // Same update as the even chain, driven by the odd-position chars only.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Interning makes repeated decodes of equal text share one String instance.
      ENCODED_CRL_NAMES[index] = (new String(chars)).intern();
    }

    // Returns the cached value whether it was decoded now or on an earlier call.
    return ENCODED_CRL_NAMES[index];
  }

  // Throws any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so the compiler accepts throwing a checked exception without a
    // throws clause for it. The RuntimeException return type lets a call sit after throw, but the
    // method never returns normally.
    throw (T) thrown;
  }
}
