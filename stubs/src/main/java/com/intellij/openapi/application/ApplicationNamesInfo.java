// Stand-in for the host platform: the names of the running product.
package com.intellij.openapi.application;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo ourInstance = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() {
    return ourInstance;
  }

  /** The product's full name, as the launcher gives it (property idea.product.name), else empty. */
  public String getFullProductName() {
    return System.getProperty("idea.product.name", "");
  }

  public String getLowercaseProductName() {
    return getFullProductName().toLowerCase(java.util.Locale.ROOT);
  }
}
