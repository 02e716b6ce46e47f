package com.jetbrains.rd.platform.codeWithMe.transport2

import com.jetbrains.rd.platform.codeWithMe.transport.channel.frame.Frame
import com.jetbrains.rd.util.lifetime.Lifetime

/** Sends and receives whole frames over a connection. */
interface FrameConnection {
  fun getName(): String

  fun send(frame: Frame)

  /** Calls [handler] with each frame that the reader started by [start] receives. */
  fun onFrame(lifetime: Lifetime, handler: (Frame) -> Unit)

  fun onError(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun start()

  suspend fun receive(): Frame?
}
