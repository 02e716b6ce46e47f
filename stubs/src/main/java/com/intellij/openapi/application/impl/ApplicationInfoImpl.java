// Stand-in for the host platform: facts about the IDE's build.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

public class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl ourShadowInstance = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() {
    return ourShadowInstance;
  }

  /** Whether the build is an early-access one; the stand-in is a release build. */
  public boolean isEAP() {
    return false;
  }

  /** The product's version name, as the launcher gives it (property idea.version.name), else empty. */
  public String getVersionName() {
    return System.getProperty("idea.version.name", "");
  }

  /** The product's full name and its version name. */
  public String getFullApplicationName() {
    return (com.intellij.openapi.application.ApplicationNamesInfo.getInstance().getFullProductName() + " " + getVersionName()).trim();
  }
}
