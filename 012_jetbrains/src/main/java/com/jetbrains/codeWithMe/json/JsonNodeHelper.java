package com.jetbrains.codeWithMe.json;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/** A built and validated certificate path together with its end certificate. */
public final class JsonNodeHelper {
  private final X509Certificate myCertificate;
  private final CertPath myCertPath;

  public JsonNodeHelper(X509Certificate certificate, CertPath certPath) {
    myCertificate = certificate;
    myCertPath = certPath;
  }

  /** The end certificate, whose key checks the payload's signature. */
  public X509Certificate getCertificate() {
    return myCertificate;
  }
}
