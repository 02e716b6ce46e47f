// Stand-in for the host platform: sends a frontend session's requests to the backend without waiting for them.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdRequest
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FrontendAsyncRequestExecutor private constructor() {
  /** The models sent to the backend, in order: the stand-in's wire is this list in memory. */
  val sent: MutableList<RdRequest> = CopyOnWriteArrayList()

  fun submitRequest(request: FrontendSimpleRequest) {
    sent.add(request.createModel())
  }

  companion object {
    private val instances = Collections.synchronizedMap(WeakHashMap<ClientAppSession, FrontendAsyncRequestExecutor>())

    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      instances.getOrPut(session) { FrontendAsyncRequestExecutor() }
  }
}
