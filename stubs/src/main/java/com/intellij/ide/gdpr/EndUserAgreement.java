// Stand-in for the host platform: the end-user agreements the user accepted.
package com.intellij.ide.gdpr;

public final class EndUserAgreement {
  private EndUserAgreement() {
  }

  /** The version of the named agreement the user accepted; the stand-in's user has accepted none. */
  public static Version getAcceptedVersion(String agreementName) {
    return Version.UNKNOWN;
  }

  /** Stores new text of the named agreement; the stand-in keeps no agreement texts. */
  public static void updateContent(String agreementName, String content) {
  }
}
