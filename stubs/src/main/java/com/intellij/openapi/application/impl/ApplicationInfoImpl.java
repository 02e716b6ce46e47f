// Stand-in for the host platform: facts about the IDE's build.
package com.intellij.openapi.application.impl;

public class ApplicationInfoImpl {
  private static final ApplicationInfoImpl ourShadowInstance = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() {
    return ourShadowInstance;
  }

  /** Whether the build is an early-access one; the stand-in is a release build. */
  public boolean isEAP() {
    return false;
  }
}
