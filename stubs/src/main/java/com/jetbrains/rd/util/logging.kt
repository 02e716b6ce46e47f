// Stand-in for the host platform: the protocol framework's logger, writing to stderr.
package com.jetbrains.rd.util

enum class LogLevel { Trace, Debug, Info, Warn, Error, Fatal }

interface Logger {
  fun log(level: LogLevel, message: Any?, throwable: Throwable?)
}

fun getLogger(category: String): Logger = object : Logger {
  override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
    if (level < LogLevel.Info && !java.lang.Boolean.getBoolean("idea.log.debug")) return
    System.err.println("${level.name.uppercase()} - $category - $message")
    throwable?.printStackTrace(System.err)
  }
}
