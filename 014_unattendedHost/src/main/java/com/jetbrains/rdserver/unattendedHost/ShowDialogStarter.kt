package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `showDialog <dialog>` sent to the running host shows the dialog that the host's user asked for. */
internal class ShowDialogStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override suspend fun start(args: List<String>) {
    processExternalCommandLine(args, null).message?.let(System.err::println)
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    ProcessExternalCommandLineAction(args.getOrNull(1), this).invokeSuspend()

  /** Performs the action with the id on the EDT. */
  suspend fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalStateException("No action $actionId")
    withContext(Dispatchers.EDT) {
      action.actionPerformed(AnActionEvent.createFromDataContext("ShowDialogStarter", Presentation(), { null }))
    }
  }
}
