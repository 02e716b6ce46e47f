package com.jetbrains.rd.platform.codeWithMe.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Application service whose scope runs the transport creators while connecting. */
class PageLoadService(private val scope: CoroutineScope) {
  fun scope(): CoroutineScope = scope

  companion object {
    /** Creators block on sockets, so they run on the IO threads. */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
  }
}
