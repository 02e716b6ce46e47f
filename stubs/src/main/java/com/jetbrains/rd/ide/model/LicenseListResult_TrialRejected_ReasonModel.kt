// Stand-in for the host platform: the protocol model of why a trial was rejected.
package com.jetbrains.rd.ide.model

enum class LicenseListResult_TrialRejected_ReasonModel { TRIAL_NOT_ALLOWED, PAYMENT_PROOF_REQUIRED }
