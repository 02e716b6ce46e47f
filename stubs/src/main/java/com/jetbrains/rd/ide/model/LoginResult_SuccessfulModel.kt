// Stand-in for the host platform: the protocol model of a successful login.
package com.jetbrains.rd.ide.model

class LoginResult_SuccessfulModel(val jbaUser: JbaUserModel) : LoginResultModel()
