// Stand-in for the host platform: the protocol framework's logger, writing to stderr.
package com.jetbrains.rd.util

enum class LogLevel { Trace, Debug, Info, Warn, Error, Fatal }

interface Logger {
  fun log(level: LogLevel, message: Any?, throwable: Throwable?)
}

/** A logger of the category; it writes through the logger factory on top of [Statics] (see [ILoggerFactory]), else to stderr. */
fun getLogger(category: String): SwitchLogger = SwitchLogger(category)

/** Writes each message through the logger factory in force when it is written, so a factory set later takes over. */
class SwitchLogger(private val category: String) : Logger {
  override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
    Statics.of(ILoggerFactory::class).get()?.let { return it.getLogger(category).log(level, message, throwable) }
    if (level < LogLevel.Info && !java.lang.Boolean.getBoolean("idea.log.debug")) return
    System.err.println("${level.name.uppercase()} - $category - $message")
    throwable?.printStackTrace(System.err)
  }
}

/** Logs the message that the function makes, at the info level. */
inline fun Logger.info(message: () -> Any?) = log(LogLevel.Info, message(), null)
