package com.jetbrains.rdserver.links

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

/** The links that reach this host, as the unattended host reported them at its start. */
@Service
class UrlRegistry {
  private val registered = CopyOnWriteArrayList<String>()

  fun registerLinks(vararg links: String) {
    registered.addAll(links)
  }

  object Holder {
    fun getInstance(): UrlRegistry = service()
  }
}
