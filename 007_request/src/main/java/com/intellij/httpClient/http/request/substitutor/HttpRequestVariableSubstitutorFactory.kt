package com.intellij.httpClient.http.request.substitutor

import com.intellij.httpClient.http.request.HttpRequestPsiFile
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutionKey
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.run.HttpRequestValidationException
import com.intellij.httpClient.http.request.variables.HttpFileVariablesProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

private val LOG = logger<HttpRequestVariableSubstitutorFactory>()

class HttpRequestVariableSubstitutorFactory {
  /**
   * Resolves with the project's global variables, the file's own variables and the default environment. When the
   * default environment cannot be made, it goes without one and says why in the log.
   */
  fun getDefault(project: Project, contextFile: PsiFile): HttpRequestVariableSubstitutor {
    val file = contextFile.originalFile
    val fileVariables = if (file is HttpRequestPsiFile) HttpFileVariablesProvider.FileBased(file) else HttpFileVariablesProvider.Empty
    val environment = try {
      HttpRequestEnvironment.getDefault(project, contextFile)
    }
    catch (e: HttpRequestValidationException) {
      LOG.warn(e.message)
      null
    }
    return HttpRequestDefaultVariableSubstitutor(environment, true, fileVariables)
  }

  /**
   * Knows no variable: each use stays as written.
   */
  fun empty(): HttpRequestVariableSubstitutor = HttpRequestDefaultVariableSubstitutor(null, false, HttpFileVariablesProvider.Empty)

  /**
   * Does not look at variables at all: the text is given as it is.
   */
  fun withoutAnySubstitution(): HttpRequestVariableSubstitutor = WithoutSubstitution

  private object WithoutSubstitution : HttpRequestVariableSubstitutor {
    override fun getValue(element: PsiElement): String = element.text ?: ""

    override fun getValue(element: PsiElement, psiElementCondition: Condition<in PsiElement>): String = getValue(element)

    override fun getVariableValue(name: String?, defaultVal: String?, project: Project, key: HttpRequestVariableSubstitutionKey?): String? =
      defaultVal

    override fun getListSubstitutors(httpRequest: HttpRequest): List<HttpRequestVariableSubstitutor> = emptyList()
  }

  companion object {
    @JvmStatic
    fun getInstance(): HttpRequestVariableSubstitutorFactory = service()
  }
}
