package com.selradex.refactor.template

import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateEditingListener
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.TemplateImpl
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.selradex.psi.GoFile

/**
 * A live template for a Go file, built from text segments and variables, then started at an offset. The primary
 * variable is the first one the user is taken to.
 */
class GoTemplate(private val file: GoFile) {
  private val text = StringBuilder()
  private val variables = mutableListOf<Variable>()
  private val listeners = mutableListOf<TemplateEditingListener>()

  private class Variable(val name: String, val expression: Expression, val alwaysStopAt: Boolean)

  fun addTextSegment(segment: String) {
    text.append(segment)
  }

  fun addWhiteSpace() = addTextSegment(" ")

  fun addPrimaryVariable(name: String, expression: Expression) {
    text.append('$').append(name).append('$')
    variables.add(0, Variable(name, expression, true))
  }

  fun addVariable(name: String, expression: Expression, alwaysStopAt: Boolean) {
    text.append('$').append(name).append('$')
    variables.add(Variable(name, expression, alwaysStopAt))
  }

  fun addListener(listener: TemplateEditingListener) {
    listeners.add(listener)
  }

  /** Moves the caret to the offset and starts the template there, as one command named [commandName]. */
  fun startTemplate(editor: Editor, offset: Int, commandName: String, afterStart: Runnable?) {
    val template = TemplateImpl(text.toString())
    for (variable in variables) {
      val value = (variable.expression.calculateResult(null) as? TextResult)?.text ?: ""
      template.addVariable(variable.name, value, variable.alwaysStopAt)
    }
    val listener = object : TemplateEditingListener {
      override fun beforeTemplateFinished(state: TemplateState, template: Template) =
        listeners.forEach { it.beforeTemplateFinished(state, template) }

      override fun templateFinished(template: Template, brokenOff: Boolean) =
        listeners.forEach { it.templateFinished(template, brokenOff) }
    }
    CommandProcessor.getInstance().executeCommand(file.project, {
      editor.caretModel.moveToOffset(offset)
      TemplateManager.getInstance(file.project).startTemplate(editor, template, listener)
      afterStart?.run()
    }, commandName, null)
  }
}
