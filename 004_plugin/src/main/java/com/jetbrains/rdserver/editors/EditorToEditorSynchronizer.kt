package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.util.lifetime.Lifetime

/** Keeps a follower's editor at the lead's caret while the lifetime lives. */
class EditorToEditorSynchronizer(private val lead: EditorImpl, private val follower: EditorImpl, private val lifetime: Lifetime) {
  fun install() {
    follower.caretModel.moveToOffset(lead.caretModel.offset)
    lead.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) = follower.caretModel.moveToOffset(lead.caretModel.offset)
    }, lifetime.createNestedDisposable())
  }

  fun dump(): String = "$lead -> $follower, caret at ${lead.caretModel.offset}"
}
