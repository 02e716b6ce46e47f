package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.jetbrains.codeWithMe.connection.TransportType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A creator of transports of one type. */
interface PageSource {
  val name: String

  fun type(): TransportType

  /** Sets up a transport that lives in [lifetime]. */
  suspend fun getTransportInfo(lifetime: LifetimeDefinition): Page
}
