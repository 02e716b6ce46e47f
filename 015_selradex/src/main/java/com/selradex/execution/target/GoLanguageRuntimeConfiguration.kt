package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeConfiguration

/** Where Go is on an execution target: the go binary, GOPATH, the version, and whether the target's C library is musl. */
class GoLanguageRuntimeConfiguration : LanguageRuntimeConfiguration(GoLanguageRuntimeType.TYPE_ID) {
  var goBinaryPath: String = ""
  var goPath: String = ""
  var goVersion: String = ""
  var isMusl: Boolean = false
}
