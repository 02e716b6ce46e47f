// Stand-in for the host platform: handles a command line sent to the running IDE.
package com.intellij.ide

import com.intellij.openapi.project.Project
import host.HostApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** What handling a command line gave: the project it opened, if any, and the result to wait for. */
class CommandLineProcessorResult(val project: Project?, val future: Deferred<CliResult>)

object CommandLineProcessor {
  /** A command line that starts with a registered command goes to that starter; any other fails with exit code 1. */
  @JvmStatic
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { HostApplication.getInstance().findStarter(it) }
    val result = if (starter != null && starter.canProcessExternalCommandLine()) starter.processExternalCommandLine(args, currentDirectory)
                 else CliResult(1, "No command that processes the command line: $args")
    return CommandLineProcessorResult(null, CompletableDeferred(result))
  }
}
