/*
 * Converts JetBrains Account data between the JBAccountInfoService types and the rd model classes,
 * in both directions. Each toModel has a matching fromModel that rebuilds the service-side value
 * field by field. The license and result converters call the smaller user, enum and reason
 * converters, so a license list converts every nested user and enum. Enum mappings are `when`
 * expressions with no else branch and must list every constant, while the model-side result
 * converters end in an else that throws.
 */
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.JbaLicenseModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseKindModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LicenseListResult_FetchFailureModel
import com.jetbrains.rd.ide.model.LicenseListResult_LicenseListModel
import com.jetbrains.rd.ide.model.LicenseListResult_LoginRequiredModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejectedModel
import com.jetbrains.rd.ide.model.LicenseListResult_TrialRejected_ReasonModel
import com.jetbrains.rd.ide.model.LicenseeTypeModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.LoginResult_FailedModel
import com.jetbrains.rd.ide.model.LoginResult_SuccessfulModel
import java.util.Date

/**
 * Arguments are positional, so this relies on both classes declaring id, loginName, email and
 * presentableName in the same order.
 */
fun JBAccountInfoService.JBAData.toModel() = JbaUserModel(
    id, loginName, email, presentableName
)

/**
 * Inverse of the user conversion above; the login-result and license converters call it to rebuild
 * their nested user.
 */
fun JbaUserModel.fromModel() = JBAccountInfoService.JBAData(
    id, loginName, email, presentableName
)

fun JBAccountInfoService.LoginMode.toModel() = when (this) {
    JBAccountInfoService.LoginMode.AUTO -> LoginModeModel.AUTO
    JBAccountInfoService.LoginMode.MANUAL -> LoginModeModel.MANUAL
}

fun LoginModeModel.fromModel() = when (this) {
    LoginModeModel.AUTO -> JBAccountInfoService.LoginMode.AUTO
    LoginModeModel.MANUAL -> JBAccountInfoService.LoginMode.MANUAL
}

/**
 * This has no else branch, so every LoginResult subtype must be listed; the successful branch also
 * converts the nested user.
 */
fun JBAccountInfoService.LoginResult.toModel(): LoginResultModel = when (this) {
    is JBAccountInfoService.LoginResult.LoginSuccessful -> LoginResult_SuccessfulModel(jbaUser().toModel())
    is JBAccountInfoService.LoginResult.LoginFailed -> LoginResult_FailedModel(errorMessage())
}

/**
 * Any model subtype not listed here reaches the else, where error() throws IllegalStateException
 * with the value's toString in the message.
 */
fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult = when (this) {
    is LoginResult_SuccessfulModel -> JBAccountInfoService.LoginResult.LoginSuccessful(jbaUser.fromModel())
    is LoginResult_FailedModel -> JBAccountInfoService.LoginResult.LoginFailed(errorMessage)
    else -> error("Cannot convert $this")
}

/**
 * Date.from keeps only whole milliseconds and throws IllegalArgumentException for an Instant
 * outside Date's range. An expiry of 10:00:00.123456 therefore comes back from fromModel as
 * 10:00:00.123.
 */
fun JBAccountInfoService.JbaLicense.toModel() = JbaLicenseModel(
    licenseId(), jbaUser().toModel(), licenseKind().toModel(), licenseeType().toModel(), licensedTo(), Date.from(expiresOn())
)

/**
 * Rebuilds the license with Date.toInstant, so the expiry has millisecond precision even if the
 * original Instant was finer.
 */
fun JbaLicenseModel.fromModel() = JBAccountInfoService.JbaLicense(
    licenseId, jbaUser.fromModel(), licenseKind.fromModel(), licenseeType.fromModel(), licensedTo, expiresOn.toInstant()
)

fun JBAccountInfoService.LicenseKind.toModel() = when (this) {
    JBAccountInfoService.LicenseKind.STANDARD -> LicenseKindModel.STANDARD
    JBAccountInfoService.LicenseKind.TRIAL -> LicenseKindModel.TRIAL
    JBAccountInfoService.LicenseKind.FREE -> LicenseKindModel.FREE
}

fun LicenseKindModel.fromModel() = when (this) {
    LicenseKindModel.STANDARD -> JBAccountInfoService.LicenseKind.STANDARD
    LicenseKindModel.TRIAL -> JBAccountInfoService.LicenseKind.TRIAL
    LicenseKindModel.FREE -> JBAccountInfoService.LicenseKind.FREE
}

fun JBAccountInfoService.LicenseeType.toModel() = when (this) {
    JBAccountInfoService.LicenseeType.UNKNOWN -> LicenseeTypeModel.UNKNOWN
    JBAccountInfoService.LicenseeType.COMPANY -> LicenseeTypeModel.COMPANY
    JBAccountInfoService.LicenseeType.INDIVIDUAL -> LicenseeTypeModel.INDIVIDUAL
    JBAccountInfoService.LicenseeType.STUDENT -> LicenseeTypeModel.STUDENT
    JBAccountInfoService.LicenseeType.OPENSOURCE -> LicenseeTypeModel.OPENSOURCE
    JBAccountInfoService.LicenseeType.CLASSROOM -> LicenseeTypeModel.CLASSROOM
}

fun LicenseeTypeModel.fromModel() = when (this) {
    LicenseeTypeModel.UNKNOWN -> JBAccountInfoService.LicenseeType.UNKNOWN
    LicenseeTypeModel.COMPANY -> JBAccountInfoService.LicenseeType.COMPANY
    LicenseeTypeModel.INDIVIDUAL -> JBAccountInfoService.LicenseeType.INDIVIDUAL
    LicenseeTypeModel.STUDENT -> JBAccountInfoService.LicenseeType.STUDENT
    LicenseeTypeModel.OPENSOURCE -> JBAccountInfoService.LicenseeType.OPENSOURCE
    LicenseeTypeModel.CLASSROOM -> JBAccountInfoService.LicenseeType.CLASSROOM
}

/**
 * A LicenseList maps each license through toModel, keeping list order. LoginRequired carries no
 * data, so a new empty model is made. TrialRejected passes its reason, url and message on.
 */
fun JBAccountInfoService.LicenseListResult.toModel(): LicenseListResultModel = when (this) {
    is JBAccountInfoService.LicenseListResult.LicenseList -> LicenseListResult_LicenseListModel(licenses().map { it.toModel() })
    is JBAccountInfoService.LicenseListResult.LoginRequired -> LicenseListResult_LoginRequiredModel()
    is JBAccountInfoService.LicenseListResult.TrialRejected -> LicenseListResult_TrialRejectedModel(reason().toModel(), url(), message())
    is JBAccountInfoService.LicenseListResult.FetchFailure -> LicenseListResult_FetchFailureModel(errorMessage())
}

/**
 * LoginRequired maps back to the shared INSTANCE rather than a new object. Model subtypes not
 * listed here fall to the else and throw IllegalStateException.
 */
fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult = when (this) {
    is LicenseListResult_LicenseListModel -> JBAccountInfoService.LicenseListResult.LicenseList(licenses.map { it.fromModel() })
    is LicenseListResult_LoginRequiredModel -> JBAccountInfoService.LicenseListResult.LoginRequired.INSTANCE
    is LicenseListResult_TrialRejectedModel -> JBAccountInfoService.LicenseListResult.TrialRejected(reason.fromModel(), url, message)
    is LicenseListResult_FetchFailureModel -> JBAccountInfoService.LicenseListResult.FetchFailure(errorMessage)
    else -> error("Cannot convert $this")
}

/**
 * Private helper used only by the TrialRejected branch of the license-list conversion.
 */
private fun JBAccountInfoService.LicenseListResult.TrialRejected.Reason.toModel() = when (this) {
    JBAccountInfoService.LicenseListResult.TrialRejected.Reason.TRIAL_NOT_ALLOWED ->
        LicenseListResult_TrialRejected_ReasonModel.TRIAL_NOT_ALLOWED
    JBAccountInfoService.LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED ->
        LicenseListResult_TrialRejected_ReasonModel.PAYMENT_PROOF_REQUIRED
}

/**
 * Inverse of the reason mapping above, used only when a TrialRejected model is converted back.
 */
private fun LicenseListResult_TrialRejected_ReasonModel.fromModel() = when (this) {
    LicenseListResult_TrialRejected_ReasonModel.TRIAL_NOT_ALLOWED ->
        JBAccountInfoService.LicenseListResult.TrialRejected.Reason.TRIAL_NOT_ALLOWED
    LicenseListResult_TrialRejected_ReasonModel.PAYMENT_PROOF_REQUIRED ->
        JBAccountInfoService.LicenseListResult.TrialRejected.Reason.PAYMENT_PROOF_REQUIRED
}
