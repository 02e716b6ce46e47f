// Stand-in for the host platform: the protocol model of a failed licence fetch.
package com.jetbrains.rd.ide.model

class LicenseListResult_FetchFailureModel(val errorMessage: String) : LicenseListResultModel()
