// Stand-in for the host platform: the platform's messages, from messages/IdeBundle.properties.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class IdeBundle {
  public static String message(String key, Object... params) {
    String pattern = ResourceBundle.getBundle("messages.IdeBundle").getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
