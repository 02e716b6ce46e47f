// Stand-in for the host platform: the file type that a protocol model names.
package com.jetbrains.rd.lang

import com.intellij.openapi.fileTypes.FileType
import com.jetbrains.rd.ide.model.RdFileType

/** The file type registered under the model's name; the stand-in registers no file types, so null. */
fun RdFileType.fromModel(): FileType? = null
