package com.jetbrains.codeWithMe.json;

import java.util.Base64;

final class PemUtils {
  private PemUtils() {
  }

  /** Decodes Base64 text as found in PEM bodies; line breaks are skipped. */
  static byte[] decodeBase64(String text) {
    return Base64.getMimeDecoder().decode(text);
  }
}
