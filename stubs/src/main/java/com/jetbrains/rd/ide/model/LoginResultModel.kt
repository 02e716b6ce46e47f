// Stand-in for the host platform: the protocol model of a login result.
package com.jetbrains.rd.ide.model

abstract class LoginResultModel
