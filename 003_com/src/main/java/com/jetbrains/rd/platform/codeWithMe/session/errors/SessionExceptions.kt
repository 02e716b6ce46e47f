package com.jetbrains.rd.platform.codeWithMe.session.errors

/** The session ended for good: connecting again would not help. */
class FatalSessionException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The session was lost, but connecting again may bring it back. */
class RecoverableSessionException(message: String, cause: Throwable? = null) : Exception(message, cause)
