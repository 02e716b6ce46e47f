package com.intellij.lang.typescript.editing

import com.intellij.openapi.components.Service
import com.intellij.psi.PsiFile

/**
 * Tells which files get inlay hints from the TypeScript service: TypeScript files, named by their extension.
 */
@Service(Service.Level.PROJECT)
internal class TypeScriptInlayHintsSupportedService {
  fun isSupported(file: PsiFile): Boolean = file.virtualFile?.extension?.lowercase() in TYPESCRIPT_EXTENSIONS

  private companion object {
    val TYPESCRIPT_EXTENSIONS = setOf("ts", "tsx", "mts", "cts")
  }
}
