// Stand-in for the host platform: the account service's data types (user, login, licences).
package com.intellij.ui;

import java.time.Instant;
import java.util.List;

public interface JBAccountInfoService {
  final class JBAData {
    public final String id;
    public final String loginName;
    public final String email;
    public final String presentableName;

    public JBAData(String id, String loginName, String email, String presentableName) {
      this.id = id;
      this.loginName = loginName;
      this.email = email;
      this.presentableName = presentableName;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof JBAData d && java.util.Objects.equals(id, d.id) && java.util.Objects.equals(loginName, d.loginName) &&
             java.util.Objects.equals(email, d.email) && java.util.Objects.equals(presentableName, d.presentableName);
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hash(id, loginName, email, presentableName);
    }
  }

  enum LoginMode { AUTO, MANUAL }

  /** Told when the signed-in account changes (null when signed out). */
  interface AuthStateListener {
    com.intellij.util.messages.Topic<AuthStateListener> TOPIC = new com.intellij.util.messages.Topic<>(AuthStateListener.class);

    void authStateChanged(JBAData accountData);
  }

  sealed interface LoginResult permits LoginResult.LoginSuccessful, LoginResult.LoginFailed {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult { }

    record LoginFailed(String errorMessage) implements LoginResult { }
  }

  enum LicenseKind { STANDARD, TRIAL, FREE }

  enum LicenseeType { UNKNOWN, COMPANY, INDIVIDUAL, STUDENT, OPENSOURCE, CLASSROOM }

  record JbaLicense(String licenseId, JBAData jbaUser, LicenseKind licenseKind, LicenseeType licenseeType, String licensedTo,
                    Instant expiresOn) { }

  sealed interface LicenseListResult
    permits LicenseListResult.LicenseList, LicenseListResult.LoginRequired, LicenseListResult.TrialRejected,
            LicenseListResult.FetchFailure {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult { }

    final class LoginRequired implements LicenseListResult {
      public static final LoginRequired INSTANCE = new LoginRequired();

      private LoginRequired() { }
    }

    record TrialRejected(Reason reason, String url, String message) implements LicenseListResult {
      public enum Reason { TRIAL_NOT_ALLOWED, PAYMENT_PROOF_REQUIRED }
    }

    record FetchFailure(String errorMessage) implements LicenseListResult { }
  }
}
