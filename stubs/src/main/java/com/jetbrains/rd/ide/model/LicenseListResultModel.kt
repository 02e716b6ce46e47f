// Stand-in for the host platform: the protocol model of the result of a licence list request.
package com.jetbrains.rd.ide.model

abstract class LicenseListResultModel
