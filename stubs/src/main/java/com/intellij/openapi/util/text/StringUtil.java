// Stand-in for the host platform: helpers over strings.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {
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
}
