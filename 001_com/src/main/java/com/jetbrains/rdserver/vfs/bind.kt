package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

private val fileIds = WeakHashMap<ClientAppSession, MutableMap<VirtualFile, String>>()
private val nextFileId = AtomicInteger()

/**
 * The id the session's client knows the file by. A file not known to the client yet gets a new id if [create] is
 * set, else it has none (null); so has a file that is no longer valid.
 */
fun VirtualFile.bind(session: ClientAppSession, create: Boolean): String? {
  if (!isValid) return null
  synchronized(fileIds) {
    val ids = fileIds.getOrPut(session) { HashMap() }
    return ids[this] ?: if (create) "File${nextFileId.incrementAndGet()}".also { ids[this] = it } else null
  }
}
