// Stand-in for the host platform: the protocol model of an editor's id (its document's id and the editor's own).
package com.jetbrains.rd.ide.model

data class TextControlId(val documentId: String, val editorId: String)
