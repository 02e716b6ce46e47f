// Stand-in for the host platform: the token the host's client-download API (DownloadUrlProcessor) asks with.
package com.jetbrains.codeWithMe.download

/** Which product build asks for a client, and how the download is to be verified. */
data class Token(val productVersion: String, val verification: String)
