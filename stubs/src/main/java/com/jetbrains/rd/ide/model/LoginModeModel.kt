// Stand-in for the host platform: the protocol model of a login mode.
package com.jetbrains.rd.ide.model

enum class LoginModeModel { AUTO, MANUAL }
