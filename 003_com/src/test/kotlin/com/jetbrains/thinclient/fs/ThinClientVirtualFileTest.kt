package com.jetbrains.thinclient.fs

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.ide.model.RdFileId
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ThinClientVirtualFileTest {
  private val fileSystem = HostApplication.start().let {
    ExtensionPointName<VirtualFileSystem>("com.intellij.virtualFileSystem").extensionList
      .filterIsInstance<ThinClientVirtualFileSystem>().single()
  }

  @Test
  fun `a host's file seen on the client ends where its hidden strings are unpacked`() {
    assertThrows<LinkageError> { ThinClientVirtualFile(fileSystem, RdFileId(1)) }
  }

  @Test
  fun `the contents of a host's file come from the host, and fail while the host does not answer`() {
    assertThrows<IllegalStateException> { fileSystem.getInputStream(RdFileId(1)) }

    fileSystem.contentCall.set { fileId -> byteArrayOf(fileId.id.toByte(), 2) }
    assertArrayEquals(byteArrayOf(7, 2), fileSystem.getInputStream(RdFileId(7)).readAllBytes())
  }
}
