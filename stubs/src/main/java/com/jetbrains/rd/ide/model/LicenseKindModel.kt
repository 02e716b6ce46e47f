// Stand-in for the host platform: the protocol model of a licence kind.
package com.jetbrains.rd.ide.model

enum class LicenseKindModel { STANDARD, TRIAL, FREE }
