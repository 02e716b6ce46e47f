// Stand-in for the host platform: facts about the running product.
package com.intellij.openapi.application;

public class ApplicationInfo {

  /** The product's facts: the one instance, which also carries the fuller facts. */
  public static ApplicationInfo getInstance() {
    return com.intellij.openapi.application.impl.ApplicationInfoImpl.getShadowInstance();
  }

  /** The product's build number, as the launcher gives it (property idea.build.number), else 0.0. */
  public BuildNumber getBuild() {
    return new BuildNumber(System.getProperty("idea.build.number", "0.0"));
  }

  public static final class BuildNumber {
    private final String text;

    public BuildNumber(String text) {
      this.text = text;
    }

    @Override
    public String toString() {
      return text;
    }
  }
}
