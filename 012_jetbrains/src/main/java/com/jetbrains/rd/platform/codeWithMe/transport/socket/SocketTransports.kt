package com.jetbrains.rd.platform.codeWithMe.transport.socket

import com.jetbrains.rd.platform.codeWithMe.settings.registry.heartbeat.HeartbeatOptions
import com.jetbrains.rd.platform.codeWithMe.transport.ConnectionEvent
import com.jetbrains.rd.platform.codeWithMe.transport2.BufferedChannel
import com.jetbrains.rd.platform.codeWithMe.transport2.ChannelTransport
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel

object SocketTransports {
  /**
   * The frame transport over a socket that is connected or connecting: the connection watches the socket,
   * writes go through a buffered channel, the heartbeat starts once connected and ends a transport that
   * receives nothing for its timeout. Everything ends with [lifetime].
   */
  fun open(lifetime: Lifetime, id: String, channel: SocketChannel): ChannelTransport {
    val connection = SocketChannelConnection(lifetime, id, channel)
    val buffered = BufferedChannel(lifetime, id, channel, HeartbeatOptions.timeoutOption().value.inWholeMilliseconds)
    val heartbeat = HeartbeatTransport(lifetime, id, object : Transport2 {
      override val name: String = connection.name
      override val byteChannel: ByteChannel = buffered
      override val connected: IPropertyView<ConnectionEvent> = connection.connected
    })
    heartbeat.connected.advise(lifetime) { if (ConnectionEvent.isConnected(it)) heartbeat.start(lifetime) }
    return ChannelTransport(lifetime, id, heartbeat.byteChannel)
  }
}
