package com.jetbrains.codeWithMe.json;

import java.util.Collections;

/**
 * The validator of signed payloads. The product's trust anchors and revocation list are not part of this code, so it
 * trusts no certificate: every path it builds is refused.
 */
final class ProductionPrimaryValidator {
  private ProductionPrimaryValidator() {
  }

  static CertificatePathBuilder primaryValidator() {
    return new CertificatePathBuilder(Collections.emptyList(), new byte[0], true);
  }
}
