package com.jetbrains.codeWithMe.json;

import java.util.Collections;

/**
 * The validator of persistent signed payloads. Its trust anchors and revocation list are not part of this code, so it
 * trusts no certificate: every path it builds is refused.
 */
final class SecondaryValidator {
  private SecondaryValidator() {
  }

  static CertificatePathBuilder secondaryValidator() {
    return new CertificatePathBuilder(Collections.emptyList(), new byte[0], true);
  }
}
