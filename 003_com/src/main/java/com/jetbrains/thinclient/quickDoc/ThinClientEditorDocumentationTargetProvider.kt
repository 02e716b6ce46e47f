package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Per project: quick documentation from the host for a place in an editor, one documentation session at a time. */
class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  private var current: LifetimeDefinition? = null

  /** Ends the lifetime of the previous documentation session and gives the next one's. */
  @Synchronized
  fun getNextLifetime(): Lifetime {
    current?.terminate()
    return LifetimeDefinition().also { current = it }
  }

  /** The documentation of what is at the offset in the editor. */
  fun documentationTarget(editorId: TextControlId, offset: Int): ThinClientDocumentationTarget =
    ThinClientDocumentationTarget(this, editorId, offset)
}
