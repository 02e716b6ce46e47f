package com.jetbrains.rdserver.document

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic
import java.util.EventListener

/**
 * Hears, on the project's message bus, when the sync state of a file's document shared with clients changes.
 */
interface BackendDocumentHostListener : EventListener {
  fun syncStateChanged(file: VirtualFile)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendDocumentHostListener> = Topic(BackendDocumentHostListener::class.java)
  }
}
