package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement

/**
 * The substitutor of one run of a request with list variables: the list variables give their value at [index],
 * every other variable comes from [base].
 */
class HttpRequestListVariableSubstitutor(
  private val base: HttpRequestVariableSubstitutor,
  private val listVariables: Map<String, SubstitutionVariableInfo>,
  private val index: Int,
) : HttpRequestVariableSubstitutor {
  fun getVariableValueWithIndex(name: String, project: Project): SubstitutionVariableValue {
    val info = listVariables[name] ?: return SubstitutionVariableValue(base.getVariableValue(name, null, project, null), null)
    return SubstitutionVariableValue(info.value, index)
  }

  override fun getValue(element: PsiElement): String = getValue(element, Condition { true })

  override fun getValue(element: PsiElement, psiElementCondition: Condition<in PsiElement>): String =
    HttpRequestPsiUtils.substituteVariables(element, psiElementCondition) { getVariableValue(it, null, element.project, null) }

  override fun getVariableValue(name: String?, defaultVal: String?, project: Project, key: HttpRequestVariableSubstitutionKey?): String? {
    if (name == null) return defaultVal
    val info = listVariables[name] ?: return base.getVariableValue(name, defaultVal, project, key)
    return info.value ?: defaultVal
  }

  /**
   * None: this substitutor is already one run's.
   */
  override fun getListSubstitutors(httpRequest: HttpRequest): List<HttpRequestVariableSubstitutor> = emptyList()

  override fun iteration(): Int = index
}
