package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connection.ClientProvider
import com.jetbrains.thinclient.connection.GuestConnectionInfo
import com.jetbrains.thinclient.guest.GuestConnectionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.net.URI
import kotlin.jvm.internal.Ref

/** What a link asks of the client. */
sealed interface Command

/** Handles the links given to the client in order: connects to the host a link names, or disconnects. */
class GatewayLinkHandler(val userName: String, private val scope: CoroutineScope) {
  private val commands = Channel<Command>(Channel.UNLIMITED)

  fun submit(command: Command) {
    commands.trySend(command)
  }

  /** Handles the submitted commands until [close]. */
  suspend fun run() {
    commands.consumeAsFlow().collect(LinkConnectionCollector(Ref.ObjectRef(), this, scope))
  }

  /** Ends the handling: commands submitted from now on are dropped. */
  fun close() {
    commands.close()
  }

  /** Starts the connection and keeps it up, following the host's URL as the flow changes it. */
  suspend fun runConnection(urlFlow: MutableStateFlow<ClientProvider>, connection: GuestConnectionHandler) {
    connection.start()
    coroutineScope {
      val connectionInfo = urlFlow.map { GuestConnectionInfo(URI(it.url)) }.stateIn(this)
      connection.connect(connectionInfo, userName)
    }
  }

  /** The connection started for the last link, with the URL it follows. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ClientProvider>, val job: Job)

  object Disconnect : Command

  data class NewConnection(val url: String) : Command

  companion object {
    val logger: Logger = Logger.getInstance(GatewayLinkHandler::class.java)
  }
}
