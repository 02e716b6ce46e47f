package com.jetbrains.rd.platform.codeWithMe

import java.text.MessageFormat
import java.util.ResourceBundle

/** The platform side's messages, from messages/CodeWithMePlatformBundle.properties. */
object CodeWithMePlatformBundle {
  private const val MARKER_KEY = "marker"

  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.CodeWithMePlatformBundle") }

  fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)

  /** The bundle's marker text, or null where the bundle carries none. */
  fun marker(): String? = if (bundle.containsKey(MARKER_KEY)) bundle.getString(MARKER_KEY) else null
}
