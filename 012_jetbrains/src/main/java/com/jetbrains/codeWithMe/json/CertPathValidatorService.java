package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/** A path validator over the given implementation, made for one path build of its builder. */
final class CertPathValidatorService extends CertPathValidator {
  CertPathValidatorService(CertificatePathBuilder builder, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
