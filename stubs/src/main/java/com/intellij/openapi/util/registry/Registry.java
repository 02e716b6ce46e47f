// Stand-in for the host platform: registry keys, with the default values that the plugin descriptors register.
package com.intellij.openapi.util.registry;

import host.HostApplication;
import host.Registration;

import java.util.MissingResourceException;

public final class Registry {
  public static double doubleValue(String key) {
    return Double.parseDouble(value(key));
  }

  public static int intValue(String key) {
    return Integer.parseInt(value(key));
  }

  public static boolean is(String key) {
    return Boolean.parseBoolean(value(key));
  }

  /** The key's value, or the given default where no descriptor registers the key. */
  public static boolean is(String key, boolean defaultValue) {
    try {
      return is(key);
    }
    catch (MissingResourceException e) {
      return defaultValue;
    }
  }

  /** The key's entry, to listen to. */
  public static RegistryValue get(String key) {
    return new RegistryValue(key);
  }

  /** The value of a key that a descriptor registers as {@code <registryKey key=".." defaultValue=".."/>}. */
  private static String value(String key) {
    for (Registration registration : HostApplication.getInstance().getDescriptors().extensionsOf("com.intellij.registryKey")) {
      if (key.equals(registration.get("key"))) return registration.get("defaultValue");
    }
    throw new MissingResourceException("Registry key " + key + " is not registered", Registry.class.getName(), key);
  }
}
