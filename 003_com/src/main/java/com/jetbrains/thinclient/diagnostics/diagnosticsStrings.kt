package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<ThinClientLogProvider>()

/** The entry names and messages of this package are packed strings whose tables are not part of this code. */
internal fun decodeString(packed: String): String =
  throw IllegalStateException("The packed strings of the log provider are not part of this code")
