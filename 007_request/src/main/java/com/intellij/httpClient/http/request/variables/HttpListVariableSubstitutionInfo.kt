/*
 * Holds several candidate string values for one variable name and origin, extending the shared
 * substitution record.
 */
package com.intellij.httpClient.http.request.variables

import com.intellij.httpClient.http.request.HttpVariableNameInfo

class HttpListVariableSubstitutionInfo(
  variableNameInfo: HttpVariableNameInfo,
  httpVariableOrigin: HttpVariableOrigin,
  val variableValues: List<String>,
) : HttpVariableSubstitutionInfo(variableNameInfo, httpVariableOrigin)
