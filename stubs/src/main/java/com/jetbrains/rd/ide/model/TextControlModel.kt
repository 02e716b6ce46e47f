// Stand-in for the host platform: the protocol model of an editor shown on a client, with its models by name.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap

class TextControlModel(val id: TextControlId) {
  private val extensions = ConcurrentHashMap<String, Any>()

  /** The model's extension by the name, made by [create] the first time. */
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.getOrPut(name, create) as T
}
