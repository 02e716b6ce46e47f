/*
 * Provides one shared Logger through the companion object of an otherwise empty internal class.
 */
package com.jetbrains.rdserver.access

import com.intellij.openapi.diagnostic.Logger

internal class AccessRequestHandler {
  companion object {
    val logger: Logger = Logger.getInstance(AccessRequestHandler::class.java)
  }
}
