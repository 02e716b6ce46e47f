// Stand-in for the host platform: a call one side of a protocol makes and the other side answers.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlin.coroutines.cancellation.CancellationException

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: ((TReq) -> TRes)? = null

  /** Sets how this side answers the call. */
  fun set(handler: (TReq) -> TRes) {
    this.handler = handler
  }

  /** Makes the call and waits for the answer; fails if the other side has set no handler. */
  suspend fun startSuspending(request: TReq): TRes =
    (handler ?: throw IllegalStateException("No handler is set for the call")).invoke(request)

  /**
   * Makes the call while the lifetime lives (cancelled if it has ended) and waits for the answer; the stand-in
   * answers in the caller's coroutine, so the scheduler the answer would be handed to changes nothing.
   */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq, scheduler: IScheduler? = null): TRes {
    if (lifetime.isTerminated) throw CancellationException("The lifetime of the call has ended")
    return startSuspending(request)
  }
}
