package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportInfo
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.threading.coroutines.nextValue
import java.util.UUID

/** The client's session on the host; a transport carries it, and another one after a transport drops. */
class ThinClientSession(private val name: String, val clientId: ClientId) {
  private val sessionId: String = UUID.randomUUID().toString()

  /** The protocol over the current transport; null while no transport carries the session. */
  val protocolModel: IProperty<IProtocol?> = Property(null)

  fun getSessionId(): String = sessionId

  fun getName(): String = name

  fun setTransport(transport: TransportInfo) {
    val protocol = Protocol(transport.getName())
    protocolModel.value = protocol
    transport.lifetime.onTermination { if (protocolModel.value === protocol) protocolModel.value = null }
  }

  /** The protocol that maps the session's models, once a transport carries the session. */
  suspend fun mapperPromise(): IProtocol = protocolModel.nextValue { it != null }!!
}
