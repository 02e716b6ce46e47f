package com.jetbrains.thinclient.fs

import com.intellij.openapi.fileTypes.FileType

/** The type of a host's file whose own type the client does not know. */
object ThinClientFileType : FileType {
  override fun getName(): String = "ThinClientFile"
}
