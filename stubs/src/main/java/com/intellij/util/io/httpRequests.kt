// Stand-in for the host platform: headers of an HTTP request of the built-in server.
package com.intellij.util.io

import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpRequest

/** The page that sent the request, from its Origin header. */
val HttpRequest.origin: String? get() = headers().get(HttpHeaderNames.ORIGIN)

/** The page that sent the request, from its Referer header. */
val HttpRequest.referrer: String? get() = headers().get(HttpHeaderNames.REFERER)

/** The host the request was sent to, from its Host header. */
val HttpRequest.host: String? get() = headers().get(HttpHeaderNames.HOST)
