package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.variables.HttpVariableOrigin

/**
 * One value of a list variable, for one run of a request; null when the list is shorter than the run's index.
 */
data class SubstitutionVariableInfo(
  val variableNameInfo: HttpVariableNameInfo,
  val value: String?,
  val origin: HttpVariableOrigin,
)
