// Stand-in for the host platform: reads, from a lobby page's URL, where a compatible client is downloaded from.
package com.intellij.codeWithMe.download

import com.jetbrains.codeWithMe.download.Token
import java.net.URI

class DownloadUrlProcessor private constructor(val uri: URI) {
  /** Where the client for the token's build is downloaded from, and a fallback for other systems, if any. */
  class DownloadInfo(val download: String, val osFallbackUrl: String?)

  /** Asks the lobby for the download; the stand-in reaches no lobby, so it finds none (an empty address). */
  @Suppress("UNUSED_PARAMETER")
  fun getInfo(token: Token): DownloadInfo = DownloadInfo("", null)

  companion object {
    fun create(uri: URI): DownloadUrlProcessor = DownloadUrlProcessor(uri)
  }
}
