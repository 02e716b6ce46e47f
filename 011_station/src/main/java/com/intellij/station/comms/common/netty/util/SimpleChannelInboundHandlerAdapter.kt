/*
 * Lets subclasses handle typed inbound Netty messages by implementing messageReceived, to which
 * channelRead0 forwards each message it receives.
 */
package com.intellij.station.comms.common.netty.util

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

abstract class SimpleChannelInboundHandlerAdapter<T> : SimpleChannelInboundHandler<T>() {
    /**
     * SimpleChannelInboundHandler calls this only for messages that match T.
     */
    override fun channelRead0(ctx: ChannelHandlerContext, msg: T) {
        this.messageReceived(ctx, msg)
    }

    protected abstract fun messageReceived(context: ChannelHandlerContext, message: T)
}
