package com.intellij.httpClient.http.request.environment

import com.intellij.httpClient.http.request.HttpRequestExecutionEnvironment.VariableInfo
import com.intellij.httpClient.http.request.HttpVariableNameInfo
import com.intellij.httpClient.http.request.run.convertToJsonIfNeeded
import com.intellij.httpClient.http.request.run.findVariablesInPotentialJson
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo

/**
 * An environment of the environment file: its variables as the file gives them (text, numbers, objects, arrays).
 * A name may also be a JSONPath into them, such as `auth.user` or `hosts[0]`.
 */
class HttpRequestFileEnvironment(name: String, private val variables: Map<String, Any?>) : HttpRequestEnvironment(name) {
  override fun getVariableSubstitution(variableNameInfo: HttpVariableNameInfo): HttpVariableSubstitutionInfo? =
    findVariablesInPotentialJson(variableNameInfo, HttpVariableOrigin.ENVIRONMENT, variables)

  /**
   * A top-level variable as text (objects and arrays as JSON), else a single value found by JSONPath.
   */
  override fun getVariableValue(name: String): String? {
    variables[name]?.let { return convertToJsonIfNeeded(it) }
    return (getVariableSubstitution(HttpVariableNameInfo(name, 0)) as? HttpSingleVariableSubstitutionInfo)?.variableValue
  }

  /** Every top-level variable with its value as [getVariableValue] gives it. */
  override fun getAllVariables(): List<VariableInfo> = variables.keys.map { VariableInfo(it, getVariableValue(it)) }
}
