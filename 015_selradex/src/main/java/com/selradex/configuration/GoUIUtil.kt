package com.selradex.configuration

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.AsyncProcessIcon
import javax.swing.Timer

object GoUIUtil {
  /** A spinner that lives as long as [parent]; while it runs, [repaint] is called on each frame of its animation. */
  @JvmStatic
  fun createProcessIcon(name: String, parent: Disposable, repaint: Runnable): AsyncProcessIcon {
    val icon = AsyncProcessIcon(name)
    val timer = Timer(FRAME_MILLIS) { if (icon.isRunning) repaint.run() }
    timer.start()
    Disposer.register(parent, icon)
    Disposer.register(icon) { timer.stop() }
    return icon
  }

  private const val FRAME_MILLIS = 125
}
