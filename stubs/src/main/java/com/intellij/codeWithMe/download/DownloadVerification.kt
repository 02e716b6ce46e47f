// Stand-in for the host platform: how downloaded clients are verified.
package com.intellij.codeWithMe.download

object DownloadVerification {
  /** The verification the host asks for; the stand-in names none. */
  fun getVerification(): String = ""
}
