// Stand-in for the host platform: the protocol model of a licence list.
package com.jetbrains.rd.ide.model

class LicenseListResult_LicenseListModel(val licenses: List<JbaLicenseModel>) : LicenseListResultModel()
