// Stand-in for the host platform: which product this is, from the settings idea.platform.prefix and idea.community.edition.
package com.intellij.util;

public final class PlatformUtils {
  public static String getPlatformPrefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isCommunityEdition() {
    return Boolean.getBoolean("idea.community.edition");
  }
}
