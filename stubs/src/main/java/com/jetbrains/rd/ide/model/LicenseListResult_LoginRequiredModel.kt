// Stand-in for the host platform: the protocol model of a licence list result that asks for a login.
package com.jetbrains.rd.ide.model

class LicenseListResult_LoginRequiredModel : LicenseListResultModel()
