package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import javax.swing.Timer

private const val DISPLAY_CHECK_INTERVAL_MS = 2_000

/** Calls the listener on the EDT each time the screens (their number, bounds or scales) change, while the lifetime lives. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  var last = displays()
  val timer = Timer(DISPLAY_CHECK_INTERVAL_MS) {
    val current = displays()
    if (current != last) {
      last = current
      listener()
    }
  }
  if (lifetime.onTerminationIfAlive { timer.stop() }) timer.start()
}

private fun displays(): List<Any> = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
  val configuration = it.defaultConfiguration
  listOf(configuration.bounds, configuration.defaultTransform.scaleX, configuration.defaultTransform.scaleY)
}
