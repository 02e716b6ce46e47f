package com.selradex.refactor.util

import com.intellij.psi.PsiDocumentManager
import com.selradex.codeInsight.imports.GoImport
import com.selradex.psi.GoFile

object GoRefactoringUtil {
  /** Adds an import line after the package clause for each import whose path the file does not import yet. */
  @JvmStatic
  fun addImports(file: GoFile, imports: Collection<GoImport>) {
    if (imports.isEmpty()) return
    val document = file.fileDocument
    val missing = imports.filter { "\"${it.path}\"" !in document.text }
    if (missing.isEmpty()) return
    val packageLine = (0 until document.lineCount).firstOrNull {
      document.charsSequence.substring(document.getLineStartOffset(it), document.getLineEndOffset(it)).trimStart().startsWith("package ")
    }
    val offset = packageLine?.let { document.getLineEndOffset(it) } ?: 0
    val text = missing.joinToString("") { "\nimport " + (it.alias?.let { alias -> "$alias " } ?: "") + "\"${it.path}\"" }
    document.insertString(offset, if (packageLine == null) text.removePrefix("\n") + "\n" else text)
    PsiDocumentManager.getInstance(file.project).commitDocument(document)
  }
}
