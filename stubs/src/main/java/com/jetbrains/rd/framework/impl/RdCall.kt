// Stand-in for the host platform: a call one side of a protocol makes and the other side answers.
package com.jetbrains.rd.framework.impl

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
}
