package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileType

/** What the host tells the client of one of its files. [content] is sent along for files the client opens at once. */
class RdFileProperties(
  val name: String,
  val path: String,
  val length: Long,
  val isWritable: Boolean,
  val isValid: Boolean,
  val isSplitForbidden: Boolean = false,
  val fileType: RdFileType? = null,
  val content: ByteArray? = null,
)
