package com.jetbrains.codeWithMe.json;

/** A certificate path or a signed payload that is not accepted. */
public class CertificateChainException extends Exception {
  public CertificateChainException(String message) {
    super(message);
  }

  public CertificateChainException(String message, Throwable cause) {
    super(message, cause);
  }
}
