// Stand-in for the host platform: the IDE's built-in HTTP server, which hands each request to the registered handlers.
package host

import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.MultiThreadIoEventLoopGroup
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioIoHandler
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.QueryStringDecoder
import org.jetbrains.ide.HttpRequestHandler
import org.jetbrains.io.send
import java.net.InetAddress
import java.net.InetSocketAddress

/** Answers each request with the first handler (extension `com.intellij.httpRequestHandler`) that supports it. */
class HostBuiltInServer : SimpleChannelInboundHandler<FullHttpRequest>() {
  override fun channelRead0(context: ChannelHandlerContext, request: FullHttpRequest) {
    val status = try {
      if (dispatch(request, context)) null else HttpResponseStatus.NOT_FOUND
    }
    catch (e: Throwable) {
      System.err.println("Built-in server: ${request.uri()} failed: $e")
      HttpResponseStatus.INTERNAL_SERVER_ERROR
    }
    status?.send(context.channel(), request)
  }

  companion object {
    /** Hands the request to the handlers; false if none answered it. A handler that forbids its origin answers 403. */
    fun dispatch(request: FullHttpRequest, context: ChannelHandlerContext): Boolean {
      for (handler in HttpRequestHandler.EP_NAME.extensionList) {
        if (!handler.isSupported(request)) continue
        if (handler.isOriginAllowed(request) != HttpRequestHandler.OriginCheckResult.ALLOW) {
          HttpResponseStatus.FORBIDDEN.send(context.channel(), request)
          return true
        }
        if (handler.process(QueryStringDecoder(request.uri()), request, context)) return true
      }
      return false
    }

    /** Listens on the port of the loopback address until the returned channel is closed. */
    fun start(port: Int): Channel {
      val group = MultiThreadIoEventLoopGroup(1, NioIoHandler.newFactory())
      val channel = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
        .childHandler(object : ChannelInitializer<SocketChannel>() {
          override fun initChannel(ch: SocketChannel) {
            ch.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(1 shl 20), HostBuiltInServer())
          }
        })
        .bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port)).sync().channel()
      channel.closeFuture().addListener { group.shutdownGracefully() }
      return channel
    }
  }
}
