// Stand-in for the host platform: the protocol model of an account licence.
package com.jetbrains.rd.ide.model

import java.util.Date

class JbaLicenseModel(
  val licenseId: String,
  val jbaUser: JbaUserModel,
  val licenseKind: LicenseKindModel,
  val licenseeType: LicenseeTypeModel,
  val licensedTo: String?,
  val expiresOn: Date,
)
