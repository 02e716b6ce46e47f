package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.intellij.util.messages.Topic
import java.util.EventListener

/** Hears, on the application's message bus, of each operation a client performs, before and after it. */
interface BackendClientOperationListener : EventListener {
  fun beforeClientOperation(session: ClientAppSession, operationName: String)

  fun afterClientOperation(session: ClientAppSession, operationName: String)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendClientOperationListener> = Topic(BackendClientOperationListener::class.java)

    /** Performs the client's operation, telling the listeners before and after it (also when it fails). */
    fun <T> runClientOperation(session: ClientAppSession, operationName: String, operation: () -> T): T {
      val publisher = application.messageBus.syncPublisher(TOPIC)
      publisher.beforeClientOperation(session, operationName)
      try {
        return operation()
      }
      finally {
        publisher.afterClientOperation(session, operationName)
      }
    }
  }
}
