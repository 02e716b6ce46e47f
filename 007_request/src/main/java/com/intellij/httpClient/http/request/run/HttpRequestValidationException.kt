package com.intellij.httpClient.http.request.run

import org.jetbrains.annotations.Nls

/**
 * A request cannot run as written; the message tells the user why.
 */
open class HttpRequestValidationException(message: @Nls String) : Exception(message)
