package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The id clients know the editor by, or null for an editor not shown to clients. */
fun Editor.getTextControlId(): TextControlId? = textControlId
