package com.jetbrains.codeWithMe.json;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/** Collects signed bytes and checks their signature against a public key (SHA-256 with RSA). */
final class ByteSink {
  private Signature mySignature;

  void init(PublicKey key) throws GeneralSecurityException {
    mySignature = Signature.getInstance("SHA256withRSA");
    mySignature.initVerify(key);
  }

  void update(byte[] bytes, int offset, int length) throws GeneralSecurityException {
    mySignature.update(bytes, offset, length);
  }

  /** Whether the given signature matches the bytes collected so far. */
  boolean validate(byte[] signature) throws GeneralSecurityException {
    return mySignature.verify(signature);
  }
}
