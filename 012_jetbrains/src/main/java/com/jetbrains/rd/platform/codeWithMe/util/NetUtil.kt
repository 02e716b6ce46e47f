package com.jetbrains.rd.platform.codeWithMe.util

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

object NetUtil {
  /** The first port from [startingPort] up that can be bound on the address at the moment. */
  fun findFirstAvailablePort(address: InetAddress, startingPort: Int): Int {
    for (port in startingPort..65535) {
      try {
        ServerSocket().use { it.bind(InetSocketAddress(address, port)) }
        return port
      }
      catch (_: IOException) {
      }
    }
    throw IOException("No free port on $address from $startingPort")
  }
}
