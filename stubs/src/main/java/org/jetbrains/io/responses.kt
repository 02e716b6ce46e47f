// Stand-in for the host platform: sending HTTP responses of the built-in server.
package org.jetbrains.io

import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpResponse
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpRequest
import io.netty.handler.codec.http.HttpResponse
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpUtil
import io.netty.handler.codec.http.HttpVersion

/** Sends the response; the connection stays open only if the request asked to keep it alive. */
fun HttpResponse.send(channel: Channel, request: HttpRequest?) {
  if (this is FullHttpResponse) HttpUtil.setContentLength(this, content().readableBytes().toLong())
  val keepAlive = request != null && HttpUtil.isKeepAlive(request)
  if (!keepAlive) headers().set(HttpHeaderNames.CONNECTION, "close")
  val future = channel.writeAndFlush(this)
  if (!keepAlive) future.addListener(ChannelFutureListener.CLOSE)
}

/** Sends an empty response with this status. */
fun HttpResponseStatus.send(channel: Channel, request: HttpRequest?) {
  DefaultFullHttpResponse(HttpVersion.HTTP_1_1, this, Unpooled.EMPTY_BUFFER).send(channel, request)
}
