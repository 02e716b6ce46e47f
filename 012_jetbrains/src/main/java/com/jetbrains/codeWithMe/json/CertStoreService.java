package com.jetbrains.codeWithMe.json;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/** A certificate store over the given implementation, made for one path build of its builder. */
final class CertStoreService extends CertStore {
  CertStoreService(CertificatePathBuilder builder, CertStoreSpi spi, Provider provider, String type, CertStoreParameters params) {
    super(spi, provider, type, params);
  }
}
