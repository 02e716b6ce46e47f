// Stand-in for the host platform: downloads of the client.
package com.intellij.remoteDev.downloader

object CodeWithMeClientDownloader {
  /** Whether the client may be downloaded from the URL; the stand-in trusts no download address. */
  @Suppress("UNUSED_PARAMETER")
  fun isValidDownloadUrl(url: String): Boolean = false
}
