/*
 * Base record pairing a variable name with the origin its substitution came from.
 */
package com.intellij.httpClient.http.request.variables

import com.intellij.httpClient.http.request.HttpVariableNameInfo

open class HttpVariableSubstitutionInfo(
  val variableNameInfo: HttpVariableNameInfo,
  val httpVariableOrigin: HttpVariableOrigin,
)
