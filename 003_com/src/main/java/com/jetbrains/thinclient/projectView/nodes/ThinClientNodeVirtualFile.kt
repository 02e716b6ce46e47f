package com.jetbrains.thinclient.projectView.nodes

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileSystem

/** A file of the host that a node shows; the client knows only its name. */
class ThinClientNodeVirtualFile(private val name: String) : VirtualFile() {
  override fun getName(): String = name

  override fun getPath(): String = name

  override fun isDirectory(): Boolean = false

  override fun isValid(): Boolean = true

  override fun getParent(): VirtualFile? = null

  override fun getChildren(): Array<VirtualFile> = EMPTY_ARRAY

  override fun getFileSystem(): VirtualFileSystem = NodeFileSystem

  /** The files that nodes show, named by the protocol of their URLs. */
  private object NodeFileSystem : VirtualFileSystem() {
    override fun getProtocol(): String = "thinclient-node"
  }
}
