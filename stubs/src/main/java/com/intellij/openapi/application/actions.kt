// Stand-in for the host platform: Kotlin shortcuts for running work on the EDT and as write actions.
@file:JvmName("ActionsKt")
package com.intellij.openapi.application

fun runInEdt(runnable: () -> Unit) {
  val application = ApplicationManager.getApplication()
  if (application.isDispatchThread) runnable() else application.invokeLater(runnable)
}

fun <T> runWriteAction(runnable: () -> T): T = runnable()
