package com.jetbrains.thinclient.fs

import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdFileId
import java.io.ByteArrayInputStream
import java.io.InputStream

/** The host's files as the client sees them; their contents come from the host on request. */
class ThinClientVirtualFileSystem : VirtualFileSystem() {
  /** The call the host answers with the contents of a file. */
  val contentCall: RdCall<RdFileId, ByteArray> = RdCall()

  override fun getProtocol(): String = PROTOCOL

  fun getInputStream(fileId: RdFileId): InputStream =
    ByteArrayInputStream(runBlockingCancellable { contentCall.startSuspending(fileId) })

  companion object {
    const val PROTOCOL: String = "thinclient"
  }
}
