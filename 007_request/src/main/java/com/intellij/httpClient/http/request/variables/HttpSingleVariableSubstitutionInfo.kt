/*
 * Holds one resolved string value for a variable name and origin; FileBased produces these with
 * origin FILE.
 */
package com.intellij.httpClient.http.request.variables

import com.intellij.httpClient.http.request.HttpVariableNameInfo

class HttpSingleVariableSubstitutionInfo(
  variableNameInfo: HttpVariableNameInfo,
  httpVariableOrigin: HttpVariableOrigin,
  val variableValue: String,
) : HttpVariableSubstitutionInfo(variableNameInfo, httpVariableOrigin)
