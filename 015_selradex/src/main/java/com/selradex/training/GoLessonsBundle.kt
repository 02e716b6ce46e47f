package com.selradex.training

import java.text.MessageFormat
import java.util.ResourceBundle

/** The texts of the Go lessons, from messages/GoLessonsBundle.properties. */
object GoLessonsBundle {
  private const val BUNDLE = "messages.GoLessonsBundle"

  @JvmStatic
  fun message(key: String, vararg params: Any): String {
    val pattern = ResourceBundle.getBundle(BUNDLE).getString(key)
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
