package com.intellij.httpClient.http.request.substitutor

import com.intellij.httpClient.http.request.HttpRequestPsiUtils
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutionKey
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.HttpVariableNameInfo
import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.environment.prioritizeAndReturnSubstitutors
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.run.HttpRequestGlobalContext
import com.intellij.httpClient.http.request.variables.HttpFileVariablesProvider
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement

/**
 * Gives each variable its value from the first source that has one, in the rank of [HttpVariableOrigin][com.intellij.httpClient.http.request.variables.HttpVariableOrigin]:
 * the project's global variables (when [withGlobalVariables]), the file's own variables (whose values may use other
 * variables), then the environment. A variable without a value stays as written.
 */
class HttpRequestDefaultVariableSubstitutor(
  private val environment: HttpRequestEnvironment?,
  private val withGlobalVariables: Boolean,
  private val fileVariables: HttpFileVariablesProvider,
) : HttpRequestVariableSubstitutor {
  override fun getValue(element: PsiElement): String = getValue(element, Condition { true })

  override fun getValue(element: PsiElement, psiElementCondition: Condition<in PsiElement>): String =
    HttpRequestPsiUtils.substituteVariables(element, psiElementCondition) { getVariableValue(it, null, element.project, null) }

  override fun getVariableValue(name: String?, defaultVal: String?, project: Project, key: HttpRequestVariableSubstitutionKey?): String? {
    if (name == null) return defaultVal
    if (withGlobalVariables) {
      HttpRequestGlobalContext.getInstance(project).getValue(name)?.let { return it }
    }
    val fileValue = fileVariables.getFileVariableValue(name, false) { variable -> variable.fileVariableValue?.let { getValue(it) } ?: "" }
    if (fileValue is HttpFileVariablesProvider.Value.Computed) return fileValue.value
    return environment?.getVariableValue(name) ?: defaultVal
  }

  /**
   * One substitutor per index of the request's list variables, none when it uses no list variable.
   */
  override fun getListSubstitutors(httpRequest: HttpRequest): List<HttpRequestVariableSubstitutor> {
    val names = HttpRequestPsiUtils.collectVariableNames(httpRequest).mapIndexed { i, name -> HttpVariableNameInfo(name, i) }
    val substitutions = LinkedHashSet<HttpVariableSubstitutionInfo>()
    if (withGlobalVariables) substitutions += HttpRequestGlobalContext.getInstance(httpRequest.project).getVariablesSubstitutions(names)
    substitutions += fileVariables.getVariablesSubstitutions(names)
    environment?.let { substitutions += it.getVariablesSubstitutions(names) }
    return prioritizeAndReturnSubstitutors(substitutions, this)
  }
}
