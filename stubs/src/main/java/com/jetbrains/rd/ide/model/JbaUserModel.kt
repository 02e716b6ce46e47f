// Stand-in for the host platform: the protocol model of an account user.
package com.jetbrains.rd.ide.model

data class JbaUserModel(val id: String, val loginName: String, val email: String?, val presentableName: String?)
