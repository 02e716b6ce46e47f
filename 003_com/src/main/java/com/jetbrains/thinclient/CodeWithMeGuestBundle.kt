package com.jetbrains.thinclient

import java.text.MessageFormat
import java.util.ResourceBundle

/** The thin client's messages, from messages/CodeWithMeGuestBundle.properties. */
object CodeWithMeGuestBundle {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.CodeWithMeGuestBundle") }

  /** The guest's sign-in flow state; 0 while no flow has started. */
  @JvmStatic
  fun getFlowState(): Int = 0

  @JvmStatic
  fun flowState(): Int = getFlowState()

  /** How many account licences the licence loader has read. */
  @JvmStatic
  var counter: Int = 0

  @JvmStatic
  fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}
