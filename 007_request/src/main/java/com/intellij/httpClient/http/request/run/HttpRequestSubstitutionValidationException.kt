package com.intellij.httpClient.http.request.run

import com.intellij.httpClient.execution.HttpClientExecutorBundle
import com.intellij.psi.PsiFile

/**
 * A request uses a variable that has no value.
 */
class HttpRequestSubstitutionValidationException(val variable: UnsubstitutedHttpVariableInfo, val file: PsiFile) :
  HttpRequestValidationException(message(variable)) {
  private companion object {
    fun message(variable: UnsubstitutedHttpVariableInfo): String {
      val line = variable.position.line + 1
      val column = variable.position.column + 1
      val iteration = variable.iterationNumber
        ?: return HttpClientExecutorBundle.message("variable.not.defined", variable.name, line, column)
      return HttpClientExecutorBundle.message("variable.not.defined.in.run", variable.name, line, column, iteration + 1)
    }
  }
}
