package com.intellij.station.comms.common.netty.util

import io.netty.util.concurrent.Future
import io.netty.util.concurrent.GenericFutureListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until this future completes, then resumes with its result or with the cause of its failure.
 */
suspend fun <T> Future<T>.awaitSuspend(): T {
    return suspendCancellableCoroutine { cont ->
        this.addListener(object : GenericFutureListener<Future<T>> {
            override fun operationComplete(future: Future<T>?) {
                if (future != null && future.isSuccess) {
                    cont.resume(future.get())
                }
                else {
                    cont.resumeWithException(future!!.cause())
                }
            }
        })
    }
}
