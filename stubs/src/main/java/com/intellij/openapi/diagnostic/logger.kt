// Stand-in for the host platform: Kotlin shortcuts to a Logger.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun logger(category: String): Logger = Logger.getInstance(category)

/** The logger of this object's class. */
fun Any.thisLogger(): Logger = Logger.getInstance(this::class.java)
