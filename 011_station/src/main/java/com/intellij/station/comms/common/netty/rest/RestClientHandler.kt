package com.intellij.station.comms.common.netty.rest

/** The REST client side of a station connection. */
interface RestClientHandler

/** The REST client handler that speaks for the IDE with the id [ideId]. */
class IdeRestClientHandler(val ideId: String) : RestClientHandler
