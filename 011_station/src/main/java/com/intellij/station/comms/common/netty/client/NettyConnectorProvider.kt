package com.intellij.station.comms.common.netty.client

import com.intellij.station.comms.common.netty.rest.RestClientHandler

/** Provides what a netty connection to the station needs: the handler of its REST client side. */
abstract class NettyConnectorProvider {
    abstract fun getRestHandler(): RestClientHandler
}
