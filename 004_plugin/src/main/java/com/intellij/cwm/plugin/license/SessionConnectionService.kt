package com.intellij.cwm.plugin.license

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.options.CodeWithMeSystemSettings
import com.jetbrains.rd.platform.util.lifetime
import java.net.InetSocketAddress
import java.net.URI
import java.nio.channels.ServerSocketChannel
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/**
 * Connects guests to the project's session. Sharing a project needs a licence, so each of its calls checks it first
 * (see [LicenseChecker]); without one they fail.
 */
@Service(Service.Level.PROJECT)
class SessionConnectionService(private val project: Project) {
  /** Listens for guests on the address and port until the project closes. */
  fun listen(host: String, port: Int) {
    checkLicense()
    val channel = ServerSocketChannel.open().bind(InetSocketAddress(host, port))
    project.lifetime.onTermination { channel.close() }
  }

  /** The link guests join the session by: the session's token at the lobby server. */
  fun requestJoinLink(): CompletionStage<URI> = try {
    checkLicense()
    val token = CodeWithMeFlags.getCodeWithMeFlagsOrThrow(project).sessionToken ?: error("The project is not shared")
    CompletableFuture.completedFuture(CodeWithMeSystemSettings.getLobbyUrl().serverURL.resolve("#$token"))
  }
  catch (e: Throwable) {
    CompletableFuture.failedFuture(e)
  }

  private fun checkLicense() {
    check(LicenseChecker.checkLicense(LicenseChecker.PRODUCT_CODE)) { "No licence to share the project" }
  }

  companion object {
    fun getInstance(project: Project): SessionConnectionService = project.service()
  }
}
