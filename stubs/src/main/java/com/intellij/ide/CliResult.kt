// Stand-in for the host platform: the outcome of a command line, its exit code and message.
package com.intellij.ide

data class CliResult(val exitCode: Int, val message: String?) {
  fun exitCode(): Int = exitCode

  fun message(): String? = message

  companion object {
    @JvmField
    val OK: CliResult = CliResult(0, null)
  }
}
