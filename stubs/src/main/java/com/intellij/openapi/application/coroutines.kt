// Stand-in for the host platform: the event dispatch thread as a coroutine dispatcher, and read actions.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = Dispatchers.Swing

/** Runs the action under read access; the stand-in has no write lock to wait for, so it runs it at once. */
suspend fun <T> readAction(action: () -> T): T = action()
