// Stand-in for the host platform: a file's URL as the workspace model keeps it.
package com.intellij.platform.workspace.storage.url

interface VirtualFileUrl {
  val url: String
}

interface VirtualFileUrlManager {
  fun getOrCreateFromUrl(uri: String): VirtualFileUrl
}
