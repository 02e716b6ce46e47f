/*
 * Supplies the Netty connector base with a REST client handler tagged with this host application's
 * IDE id, as one shared singleton.
 */
package com.intellij.station.core.connection

import com.intellij.station.comms.common.netty.client.NettyConnectorProvider
import com.intellij.station.comms.common.netty.rest.IdeRestClientHandler
import com.intellij.station.comms.common.netty.rest.RestClientHandler
import com.intellij.station.core.IdeServicesHostApplication

object IdeConnectorProvider : NettyConnectorProvider() {
    /**
     * Each call builds a new handler and reads ideId at that moment, so the id is never cached
     * here.
     */
    override fun getRestHandler(): RestClientHandler = IdeRestClientHandler(IdeServicesHostApplication.ideId)
}
