package com.jetbrains.rd.platform.codeWithMe.ui

/** The current speed of one wire of a connection. */
interface WireStats {
  val name: String

  val receivedBytesPerSecond: Long

  val sentBytesPerSecond: Long
}
