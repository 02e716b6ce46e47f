/*
 * Exposes a client session's account data and account operations on the backend by delegating to
 * the JBA info model of the session protocol. The two properties mirror that model's auth data
 * reactively. Each suspending call converts its arguments to model types, awaits the remote call
 * and converts the result back.
 */
package com.jetbrains.rdserver.jba

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  /**
   * Both views map the same auth-data property, so they change together, and null auth data gives
   * null in each.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaInfoModel.jbaAuthData.map { it?.jbaUser?.fromModel() }

  val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData.map { it?.idToken }

  /**
   * Read through the session protocol on every access rather than cached in a field.
   */
  private val jbaInfoModel: JbaInfoModel get() {
    return session.protocol.jbaInfoModel
  }

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode): JBAccountInfoService.LoginResult {
    return jbaInfoModel.performLogin.startSuspending(loginMode.toModel()).fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult {
    val request = GetLicensesParams(productCode)
    return jbaInfoModel.getAvailableLicenses.startSuspending(request).fromModel()
  }

  suspend fun issueTrialLicense(
    productCode: String,
    consentOptions: List<String>
  ): JBAccountInfoService.LicenseListResult {
    // The constructor takes the consent options first and the product code second.
    val request = IssueTrialLicenseParams(consentOptions, productCode)
    return jbaInfoModel.issueTrialLicense.startSuspending(request).fromModel()
  }

  companion object {
    /**
     * Returns this class's service instance for the given session.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service()
  }
}
