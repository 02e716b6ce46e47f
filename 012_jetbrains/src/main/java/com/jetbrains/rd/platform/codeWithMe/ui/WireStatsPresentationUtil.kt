package com.jetbrains.rd.platform.codeWithMe.ui

import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle

object WireStatsPresentationUtil {
  /** One line per wire with its incoming and outgoing speed, or a note that there is no wire. */
  fun getWireStatsPresentableText(wires: List<WireStats>): String {
    if (wires.isEmpty()) return CodeWithMePlatformBundle.message("wire.stats.none")
    return wires.joinToString("\n") {
      CodeWithMePlatformBundle.message("wire.stats.wire", it.name, formatSpeed(it.receivedBytesPerSecond), formatSpeed(it.sentBytesPerSecond))
    }
  }

  private fun formatSpeed(bytesPerSecond: Long): String = when {
    bytesPerSecond < 1024 -> CodeWithMePlatformBundle.message("wire.stats.bytes", bytesPerSecond.toString())
    bytesPerSecond < 1024 * 1024 -> CodeWithMePlatformBundle.message("wire.stats.kilobytes", "%.1f".format(java.util.Locale.ROOT, bytesPerSecond / 1024.0))
    else -> CodeWithMePlatformBundle.message("wire.stats.megabytes", "%.1f".format(java.util.Locale.ROOT, bytesPerSecond / (1024.0 * 1024.0)))
  }
}
