/*
 * Hand-written coroutine continuation for a socket connection: each resume stores the result, sets
 * the label's sign bit and re-enters the connection's pump with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jetbrains.rd.platform.codeWithMe.transport.socket

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Extends the stdlib-internal ContinuationImpl, which the file-level suppression makes accessible.
 */
internal class SuspendContinuation(private val connection: SocketChannelConnection, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
                                var savedState        : Any? = null
                                var savedOffset       : Long = 0
                                var savedCount        : Long = 0
                                var result            : Result<Any?> = Result.success(null)
                                var label             : Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
                                this.result = result
                                // sign bit marks that the continuation is being resumed
                                label = label or Integer.MIN_VALUE
                                // Pump's return value becomes invokeSuspend's result, so pump
                                // decides whether the coroutine finishes or suspends again.
                                return connection.pump(this)
    }
}
