// Stand-in for the host platform: the editors that a frontend shows for the backend's text controls.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The editor shown for the text control; the stand-in shows none, so it fails. */
fun TextControlId.toEditor(): Editor = throw IllegalStateException("No editor is shown for $this")
