package com.jetbrains.rd.platform.codeWithMe.transport.creators.pages

import com.jetbrains.codeWithMe.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** The creators of transports; [connect] runs them all and takes the first transport that is ready. */
interface TransportCreators {
  fun getCreators(): List<PageSource>

  fun addCreator(creator: PageSource)

  fun addCreators(creators: List<PageSource>)

  fun getCreatorsByType(transportType: TransportType): List<PageSource>

  suspend fun connect(lifetime: Lifetime): Page
}
