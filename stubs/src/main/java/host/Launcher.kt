// Stand-in for the host platform: the launcher, doing the host's part in starting the plug-ins' code.
@file:JvmName("Launcher")
package host

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.runBlocking
import java.awt.EventQueue
import java.nio.file.Files
import java.nio.file.Path
import kotlin.system.exitProcess

/**
 * `<command> [args]` runs the application starter registered under the command (premain, then start);
 * `<folder>` opens the folder as a project and runs its project-open activities.
 */
fun main(args: Array<String>) {
  val application = HostApplication.start()
  // The built-in HTTP server (requests go to the registered httpRequestHandler extensions) listens on loopback when
  // -Didea.builtin.server.port=N is given, while the command runs.
  val builtInServer = System.getProperty("idea.builtin.server.port")?.toIntOrNull()?.let(HostBuiltInServer::start)
  val arguments = args.toList()
  val command = arguments.firstOrNull()
  val starter = command?.let(application::findStarter)
  val status = when {
    starter != null -> run(starter, arguments)
    command != null && Files.isDirectory(Path.of(command)) -> {
      val project = runBlocking { HostProject.open(Path.of(command), application) }
      application.messageBus.syncPublisher(ProjectCloseListener.TOPIC).projectClosing(project)
      0
    }
    else -> {
      if (command != null) System.err.println("Unknown command or folder: $command")
      usage(application)
      2
    }
  }
  builtInServer?.close()?.sync()
  Disposer.dispose(application)
  exitProcess(status)
}

private fun run(starter: ApplicationStarter, args: List<String>): Int {
  starter.premain(args)
  when {
    starter is ModernApplicationStarter -> runBlocking { starter.start(args) }
    starter.requiredModality == ApplicationStarter.NOT_IN_EDT -> starter.main(args)
    else -> EventQueue.invokeAndWait { starter.main(args) }
  }
  return 0
}

private fun usage(application: HostApplication) {
  System.err.println("Usage: <command> [args] | <project folder>")
  val commands = application.starterCommands
  System.err.println(if (commands.isEmpty()) "No commands are registered." else "Commands: " + commands.joinToString(", "))
}
