package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter

/** Paints the whole window and sends it to the client, even while a layout is in progress. */
internal fun LuxComponentAdapter.forceFlush() {
  paint(graphics)
  flush()
}
