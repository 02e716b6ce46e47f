package com.intellij.httpClient.http.request

/**
 * A variable's value, and the index of the run it belongs to when it comes from a list variable.
 */
data class SubstitutionVariableValue(val value: String?, val iterationNumber: Int?)
