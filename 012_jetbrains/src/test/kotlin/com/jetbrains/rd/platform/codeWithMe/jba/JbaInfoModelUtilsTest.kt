package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejectedModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejected_ReasonModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Instant

class JbaInfoModelUtilsTest {
  private val user = JBAccountInfoService.JBAData("id1", "login", "mail@example.org", "User")

  @Test
  fun `account data goes to its protocol model and back unchanged`() {
    assertEquals(user, user.toModel().fromModel())
    assertEquals(LoginModeModel.MANUAL, JBAccountInfoService.LoginMode.MANUAL.toModel())
    assertEquals(JBAccountInfoService.LoginMode.AUTO, LoginModeModel.AUTO.fromModel())

    assertEquals(LoginResult.LoginSuccessful(user), LoginResult.LoginSuccessful(user).toModel().fromModel())
    assertEquals(LoginResult.LoginFailed("no"), LoginResult.LoginFailed("no").toModel().fromModel())

    val license = JBAccountInfoService.JbaLicense("L1", user, JBAccountInfoService.LicenseKind.TRIAL,
                                                  JBAccountInfoService.LicenseeType.STUDENT, "Someone", Instant.parse("2030-01-02T03:04:05Z"))
    val list = LicenseListResult.LicenseList(listOf(license))
    assertEquals(list, list.toModel().fromModel())
    assertSame(LicenseListResult.LoginRequired.INSTANCE, LicenseListResult.LoginRequired.INSTANCE.toModel().fromModel())
    val rejected = LicenseListResult.TrialRejected(LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED, null, "proof")
    assertEquals(LicenseListResult_TrialRejected_ReasonModel.PAYMENT_PROOF_REQUIRED,
                 (rejected.toModel() as LicenseListResult_TrialRejectedModel).reason)
    assertEquals(rejected, rejected.toModel().fromModel())
    assertEquals(LicenseListResult.FetchFailure("down"), LicenseListResult.FetchFailure("down").toModel().fromModel())
  }

  @Test
  fun `a protocol model of an unknown kind is not converted`() {
    assertThrows<IllegalStateException> { object : LoginResultModel() {}.fromModel() }
    assertThrows<IllegalStateException> { object : LicenseListResultModel() {}.fromModel() }
  }
}
