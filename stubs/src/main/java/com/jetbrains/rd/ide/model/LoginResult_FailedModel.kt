// Stand-in for the host platform: the protocol model of a failed login.
package com.jetbrains.rd.ide.model

class LoginResult_FailedModel(val errorMessage: String) : LoginResultModel()
