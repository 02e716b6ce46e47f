package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/** A path builder over the given implementation, made for one path build of its builder. */
final class CertPathBuilderService extends CertPathBuilder {
  CertPathBuilderService(CertificatePathBuilder builder, CertPathBuilderSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
