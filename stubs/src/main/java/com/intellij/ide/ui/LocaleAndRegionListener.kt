// Stand-in for the host platform: hears the user change the language or the region of the IDE.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic

interface LocaleAndRegionListener {
  fun localeChanged() {}

  fun regionChanged() {}

  companion object {
    @JvmField
    val TOPIC: Topic<LocaleAndRegionListener> = Topic(LocaleAndRegionListener::class.java)
  }
}
