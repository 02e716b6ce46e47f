// Stand-in for the host platform: the protocol model of a rejected trial.
package com.jetbrains.rd.ide.model

class LicenseListResult_TrialRejectedModel(
  val reason: LicenseListResult_TrialRejected_ReasonModel,
  val url: String?,
  val message: String?,
) : LicenseListResultModel()
