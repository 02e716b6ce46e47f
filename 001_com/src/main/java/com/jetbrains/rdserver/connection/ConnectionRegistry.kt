package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rd.platform.codeWithMe.connection.remote.transport.TransportInfo
import java.util.concurrent.ConcurrentHashMap

/** The clients connected to this backend: for each, the wire its protocol runs over and its install's anonymous id. */
class ConnectionRegistry {
  class Handle(val wire: Wire)

  class Entry(val clientId: ClientId, val handle: Handle, val anonymizedInstallId: String)

  private val entries = ConcurrentHashMap<ClientId, Entry>()

  fun register(entry: Entry) {
    entries[entry.clientId] = entry
  }

  fun getEntry(clientId: ClientId): Entry = entries[clientId] ?: error("No connection of $clientId")

  /** The entry whose wire is carried by the transport. */
  fun findByTransport(transport: TransportInfo): Entry? = entries.values.firstOrNull { it.handle.wire.transportInfo == transport }
}
