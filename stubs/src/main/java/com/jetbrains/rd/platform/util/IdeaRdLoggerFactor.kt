// Stand-in for the host platform: the protocol's loggers, made as the IDE's own loggers.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.LogLevel
import com.jetbrains.rd.util.Logger

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): Logger = object : Logger {
    private val log = com.intellij.openapi.diagnostic.Logger.getInstance(category)

    override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
      when (level) {
        LogLevel.Trace, LogLevel.Debug -> log.debug(message.toString())
        LogLevel.Info -> log.info(message.toString())
        LogLevel.Warn -> log.warn(message.toString(), throwable)
        LogLevel.Error, LogLevel.Fatal -> log.error(message.toString(), throwable)
      }
    }
  }
}
