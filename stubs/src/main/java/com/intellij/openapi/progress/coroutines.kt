// Stand-in for the host platform: running blocking work from a coroutine.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.progress

/** Runs blocking work inside a suspending function (the stand-in passes no context along). */
@Suppress("RedundantSuspendModifier")
suspend fun <T> blockingContext(action: () -> T): T = action()
