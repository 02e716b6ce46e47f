// Stand-in for the host platform: helpers over strings.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {
  /**
   * The text if it is no longer than maxLength; else its start, an ellipsis ("\u2026") and its last suffixLength
   * characters, maxLength characters in all.
   */
  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = maxLength - suffixLength - 1;
    return text.substring(0, Math.max(prefixLength, 0)) + "\u2026" + text.substring(text.length() - suffixLength);
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  /** The text's first maxLength characters, with "..." appended if asked and it was cut. */
  public static String first(String text, int maxLength, boolean appendEllipsis) {
    if (text.length() <= maxLength) return text;
    return text.substring(0, maxLength) + (appendEllipsis ? "..." : "");
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** The lines of the text (split at \n, \r or \r\n), leaving out the empty ones if asked. */
  public static String[] splitByLines(String text, boolean excludeEmptyStrings) {
    List<String> lines = new ArrayList<>();
    for (String line : text.split("\r\n|\r|\n", -1)) {
      if (!excludeEmptyStrings || !line.isEmpty()) lines.add(line);
    }
    return lines.toArray(new String[0]);
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }
}
