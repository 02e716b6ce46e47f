package com.selradex.intentions

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.selradex.psi.GoFile

/** An intention of the Go plug-in: offered in Go files only. */
abstract class GoBaseIntentionAction : PsiElementBaseIntentionAction() {
  override fun isAvailable(project: Project, editor: Editor, file: PsiFile): Boolean =
    file is GoFile && super.isAvailable(project, editor, file)
}
