// Stand-in for the host platform: the protocol models whose messages are handled even while a modal dialog is shown.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

class PermittedModalityProtocolEntities private constructor() {
  private val modalities = ConcurrentHashMap<Any, ModalityState>()

  /** Handles the model's messages under the modality while the lifetime lives. */
  fun setModalityForPumping(lifetime: Lifetime, model: Any, modality: ModalityState) {
    modalities[model] = modality
    lifetime.onTermination { modalities.remove(model, modality) }
  }

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
