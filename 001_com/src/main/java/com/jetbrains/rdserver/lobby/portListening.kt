package com.jetbrains.rdserver.lobby

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.session.SessionTokenProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdserver.access.AccessRequestHandler
import com.jetbrains.rdserver.connection.ConnectionManager.IncomingConnection
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.channels.ServerSocketChannel
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.readSymbolicLink

private val log = Logger.getInstance("#com.jetbrains.rdserver.lobby.PortListening")

/**
 * Accepts the guests' connections on the channel while the lifetime lives and hands each to the connection manager,
 * open until the lifetime ends. Unless [acceptAnySession], a guest must present the token given now; unless
 * [autoAcceptConnection], the host's user must let the guest in.
 */
internal fun acceptConnections(
  port: Int,
  lifetime: Lifetime,
  serverSocketChannel: ServerSocketChannel,
  autoAcceptConnection: Boolean,
  acceptAnySession: Boolean,
  connectionManager: ConnectionManager,
  sessionTokenProvider: SessionTokenProvider,
) {
  while (lifetime.isAlive) {
    val channel = try {
      serverSocketChannel.accept()
    }
    catch (e: IOException) {
      if (lifetime.isAlive) log.warn("Stopped accepting connections on port $port", e)
      return
    }
    val token = if (acceptAnySession) null else sessionTokenProvider.getToken()
    if (!autoAcceptConnection) AccessRequestHandler.logger.info("Connection from ${channel.remoteAddress} waits for the host's approval")
    connectionManager.addConnection(lifetime.createNested(), IncomingConnection(channel, token, !autoAcceptConnection))
  }
}

/** The inodes of the sockets bound to the local port (from /proc/net/tcp and tcp6). */
internal fun findOpenPorts(port: Int): List<Long> =
  listOf("/proc/net/tcp", "/proc/net/tcp6").map(Path::of).filter(Files::exists).flatMap { table ->
    Files.readAllLines(table).drop(1).mapNotNull { line ->
      val fields = line.trim().split(Regex("\\s+"))
      val localPort = fields.getOrNull(1)?.substringAfterLast(':')?.toIntOrNull(16)
      if (localPort == port) fields.getOrNull(9)?.toLongOrNull() else null
    }
  }.filter { it != 0L }.distinct()

/** The processes (pid and command line) that hold the socket with the inode. */
internal fun checkPort(inode: Long): List<String> {
  val socketLink = "socket:[$inode]"
  return Path.of("/proc").listDirectoryEntries().filter { it.fileName.toString().all(Char::isDigit) }.mapNotNull { process ->
    val fds = process.resolve("fd")
    val holds = try {
      fds.isDirectory() && fds.listDirectoryEntries().any { fd -> runCatching { fd.readSymbolicLink().toString() }.getOrNull() == socketLink }
    }
    catch (_: IOException) {
      false
    }
    if (!holds) return@mapNotNull null
    val commandLine = runCatching { Files.readString(process.resolve("cmdline")).replace('\u0000', ' ').trim() }.getOrDefault("")
    "${process.fileName} $commandLine"
  }
}
