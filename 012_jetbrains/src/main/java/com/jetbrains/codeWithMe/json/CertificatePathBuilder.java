package com.jetbrains.codeWithMe.json;

import java.io.ByteArrayInputStream;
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
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificatePathBuilder {
  private static final String ENCODED_CERT_PREFIX;
  private static final String ENCODED_CRL_PREFIX;
  public static final String DEFAULT_NAME;
  private static final String[] ENCODED_CERT_NAMES;
  private static final String[] ENCODED_CRL_NAMES;

  @NotNull
  public JsonNodeHelper buildCertPath(byte[] myCertificate, Collection<byte[]> myIntermediateCertificates, boolean checkTimestamp) throws CertificateChainException {
    // key for the encrypted string constants
    long key = 125637984712944L;
    try {
      CertificateFactory factory = CertificateFactory.getInstance(decrypt(1601413260 - (char) -19424, 1601413260 - (char) -22107, (int) key));
      Collection<? extends CRL> caCRLs = factory.generateCRLs(new ByteArrayInputStream(myCrlData));

      X509Certificate endCert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(myCertificate));
      Set<X509Certificate> trustedCerts = new HashSet<>();

      for (byte[] binCert : myTrustedCertificates) {
        trustedCerts.add((X509Certificate)factory.generateCertificate(new ByteArrayInputStream(binCert)));
      }

      X509CertSelector x509CertSelector = new X509CertSelector();
      // The selector pins the path target to exactly this end certificate.
      x509CertSelector.setCertificate(endCert);

      // The trust anchors carry no name constraints.
      Set<TrustAnchor> trustAnchors = trustedCerts.stream().map(x -> new TrustAnchor(x, null)).collect(Collectors.toSet());

      PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, x509CertSelector);
      // Revocation is left off in the PKIX builder because the CRLs parsed above are checked by
      // hand after the path is built and validated.
      params.setRevocationEnabled(false);
      //check date

      if (!checkTimestamp) {
        // validate as of the moment the certificate became valid
        params.setDate(endCert.getNotBefore());
      }
      else {
        Date now = new Date();
        Date certFromDate = endCert.getNotBefore();
        if (certFromDate != null && now.before(certFromDate)) {
          throw new CertificateChainException(decrypt(1601413260 - (char) -19425, -1601282190 + -(char) -1130, (int) key));
        }
        Date certToDate = endCert.getNotAfter();
        // A certificate is rejected at the exact instant of notAfter as well as after it.
        if (certToDate != null && !now.before(certToDate)) {
          throw new CertificateChainException(decrypt(1601413260 - (char) -19414, -1601413260 - -(char) -11311, (int) key));
        }
      }

      Set<Certificate> set;
      if (myIntermediateCertificates.isEmpty()) {
        // An immutable singleton is enough here because the set is never changed afterwards.
        set = Collections.singleton(endCert);
      }
      else {
        set = new HashSet<>();
        set.add(endCert);
        for (byte[] bytes : myIntermediateCertificates) {
          final Certificate cert = factory.generateCertificate(new ByteArrayInputStream(bytes));
          // Certificate equality compares encoded forms, so an intermediate that repeats a trusted
          // certificate is kept out of the store and stays only a trust anchor.
          if (!trustedCerts.contains(cert)) {
            set.add(cert);
          }
        }
      }
      CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(set);
      CertStoreCollectionSpi certStoreCollectionSpi = new CertStoreCollectionSpi(ccsp);
      params.addCertStore(new CertStoreService(this, certStoreCollectionSpi, PROVIDER, decrypt(1601413260 - (char) -19415, 1601413260 - (char) -6196, (int) key), ccsp));

      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderService certPathBuilderService = new CertPathBuilderService(this, builderSpi, PROVIDER, decrypt(1601413260 - (char) -19412, 1601413260 - (char) -152, (int) key));
      PKIXCertPathValidatorSpi pathValidatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorService encodCertPathValidatorService = new CertPathValidatorService(this, pathValidatorSpi, PROVIDER, decrypt(1601413260 - (char) -19413, -1601413260 - -(char) -8320, (int) key));

      CertPathBuilderResult certPathBuilderResult = certPathBuilderService.build(params);
      CertPath certPath = certPathBuilderResult.getCertPath();
      if (certPath != null) {
        CertPathValidatorResult certPathValidatorResult = encodCertPathValidatorService.validate(certPath, params);
        if (certPathValidatorResult != null) {
          if (myCheckCommonName) {
            boolean hasEncodedUser = false;
            for (Certificate cert: certPath.getCertificates()) {
              if (cert instanceof X509Certificate) {
                X509Certificate xCert = (X509Certificate)cert;
                //key usage
                final boolean[] keyUsage = xCert.getKeyUsage();
                // Index 5 is keyCertSign in the X.509 key usage bits. A certificate without the
                // extension returns null and is never treated as a CA here.
                boolean certSigning = keyUsage != null && keyUsage[5];

                // Returns -1 for a non-CA certificate and the path length limit otherwise, so any
                // value of zero or more marks a CA.
                int basicConstr = xCert.getBasicConstraints();
                // check if certificate is CA
                if (certSigning && basicConstr >= 0) {
                  // look for the expected common name in the CA's subject
                  X500Principal x500SubjectPrincipal = xCert.getSubjectX500Principal();
                  X500Name encodedX509CertificateHolder = X500Name.getInstance(ASN1Primitive.fromByteArray(x500SubjectPrincipal.getEncoded()));

                  for (RDN rdn : encodedX509CertificateHolder.getRDNs(BCStyle.CN)) {
                    for (AttributeTypeAndValue a : rdn.getTypesAndValues()) {
                      ASN1Encodable t = a.getValue();
                      // Only string-typed values are compared. The match is exact and
                      // case-sensitive.
                      if (t instanceof ASN1String) {
                        if (decrypt(1601413260 - (char) -19419, -1601413260 - -(char) -18422, (int) key).equals(((ASN1String)t).getString())) {
                          hasEncodedUser = true;
                          // This leaves only the innermost loop, but the flag stays set, so the
                          // later loops cannot clear it.
                          break;
                        }
                      }
                    }
                  }
                }
              }
            }
            if (!hasEncodedUser) {
              throw new CertificateChainException(decrypt(1601413260 - (char) -19416, 1601282190 + (char) -50, (int) key));
            }
          }

          // reject if any CRL revokes the end certificate or one of the intermediate certificates
          for (CRL crl : caCRLs) {
            for (Certificate cert : set) {
              if (crl.isRevoked(cert)) {
                throw new CertificateChainException(decrypt(1601413260 - (char) -19417, 1601413260 - (char) -516, (int) key));
              }
            }
          }
          return new JsonNodeHelper(endCert, certPath);
        }
        else {
          throw new CertificateChainException(decrypt(1601413260 - (char) -19418, 1601282190 + (char) -3268, (int) key));
        }
      }
      else {
        throw new CertificateChainException(decrypt(1601413260 - (char) -19418, 1601282190 + (char) -3268, (int) key));
      }
    }
    catch (CertificateChainException e) {
      throw e;
    }
    catch (Throwable e) {
      // Any other failure, including Errors and parse problems in the CRL or certificate bytes, is
      // wrapped, with the cause's message appended.
      throw new CertificateChainException(decrypt(1601413260 - (char) -19438, 1601282190 + (char) -7859, (int) key) + e.getMessage(), e);
    }
  }
}
