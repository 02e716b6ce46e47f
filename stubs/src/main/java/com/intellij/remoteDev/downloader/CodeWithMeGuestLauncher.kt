// Stand-in for the host platform: downloads a compatible client and starts it to join a session.
package com.intellij.remoteDev.downloader

import com.intellij.openapi.project.Project

object CodeWithMeGuestLauncher {
  /** Downloads the client for the join link and starts it; the stand-in has no client to start, so it does nothing. */
  @Suppress("UNUSED_PARAMETER")
  fun downloadCompatibleClientAndLaunch(project: Project?, clientBuild: String?, clientUrl: String?, url: String, title: String) {
  }
}
