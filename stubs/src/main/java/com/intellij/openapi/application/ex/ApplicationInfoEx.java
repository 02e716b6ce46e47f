// Stand-in for the host platform: the fuller facts about the running product.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  /** The id of the product's subscription form; the stand-in's product has none. */
  public String getSubscriptionFormId() {
    return null;
  }

  /** Whether the build is an early-access one; the stand-in is a release build. */
  public boolean isEAP() {
    return false;
  }

  public boolean areSubscriptionTipsAvailable() {
    return false;
  }

  /** When the product's major release was built; the stand-in's build has no such date. */
  public java.util.Calendar getMajorReleaseBuildDate() {
    return null;
  }

  /** When the product was built; the stand-in's build has no such date. */
  public java.util.Calendar getBuildTime() {
    return null;
  }
}
