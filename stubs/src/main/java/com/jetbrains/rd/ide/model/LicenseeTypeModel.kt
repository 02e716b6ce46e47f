// Stand-in for the host platform: the protocol model of a licensee type.
package com.jetbrains.rd.ide.model

enum class LicenseeTypeModel { UNKNOWN, COMPANY, INDIVIDUAL, STUDENT, OPENSOURCE, CLASSROOM }
