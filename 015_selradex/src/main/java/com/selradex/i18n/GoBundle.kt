package com.selradex.i18n

import java.text.MessageFormat
import java.util.ResourceBundle

/** The Go plug-in's messages, from messages/GoBundle.properties. */
object GoBundle {
  private const val BUNDLE = "messages.GoBundle"

  @JvmStatic
  fun message(key: String, vararg params: Any): String {
    val pattern = ResourceBundle.getBundle(BUNDLE).getString(key)
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
