package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import java.util.Collections
import java.util.WeakHashMap

/** The documents shared with one client (a per-client application service), each kept in sync under an id. */
class BackendDocumentHost(private val session: ClientAppSession) {
  /** Keeps a document in sync with the client; the client knows the document by [documentId]. */
  class DocumentSynchronizer(val document: Document, val documentId: String?)

  private val synchronizers: MutableMap<Document, DocumentSynchronizer> = Collections.synchronizedMap(WeakHashMap())

  /** Shares the document with the client under the id (a file's URL for a file on the host's disk). */
  fun bindDocument(document: Document, documentId: String): DocumentSynchronizer =
    synchronizers.getOrPut(document) { DocumentSynchronizer(document, documentId) }

  /** The document's synchronizer, or null if the document is not shared with the client. */
  fun tryGetSynchronizer(document: Document): DocumentSynchronizer? = synchronizers[document]

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.service()
  }
}
