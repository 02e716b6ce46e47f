package com.jetbrains.thinclient.ui.popups

import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.util.lifetime.Lifetime

/** Shows the hints the host asks for; a hint's lifetime ends when the client hides it. */
@Service(Service.Level.APP)
class ThinClientHintService {
  fun showHint(hint: BeHint, lifetime: Lifetime) {
    val hintLifetime = lifetime.createNested()
    BeHintViewBuilder(hint, hintLifetime)
      .setOnHintHiddenCallback { hintLifetime.terminate() }
      .show()
  }
}
