// Stand-in for the host platform: Kotlin shortcuts to a Logger.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun logger(category: String): Logger = Logger.getInstance(category)

/** The logger of this object's class. */
fun Any.thisLogger(): Logger = Logger.getInstance(this::class.java)

/** Logs the message, made only when debug logging is on. */
inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

/** Logs the message, made only when trace logging is on. */
inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

/** The value, or null after logging the failure as an error. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()
