// Stand-in for the host platform: a handler of requests to the IDE's built-in HTTP server, registered as an extension.
package org.jetbrains.ide

import com.intellij.openapi.extensions.ExtensionPointName
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpRequest
import io.netty.handler.codec.http.QueryStringDecoder

abstract class HttpRequestHandler {
  enum class OriginCheckResult { ALLOW, FORBID }

  /** Whether this handler answers the request; by default GET and HEAD requests. */
  open fun isSupported(request: FullHttpRequest): Boolean =
    request.method() == HttpMethod.GET || request.method() == HttpMethod.HEAD

  /** Whether the page that sent the request may use this handler; by default none may. */
  open fun isOriginAllowed(request: HttpRequest): OriginCheckResult = OriginCheckResult.FORBID

  /** Answers the request; false if it was not answered. */
  abstract fun process(urlDecoder: QueryStringDecoder, request: FullHttpRequest, context: ChannelHandlerContext): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<HttpRequestHandler> = ExtensionPointName("com.intellij.httpRequestHandler")
  }
}
