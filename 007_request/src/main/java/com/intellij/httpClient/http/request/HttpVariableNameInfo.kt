/*
 * Bundles a variable name with an integer gap number as one value.
 */
package com.intellij.httpClient.http.request

data class HttpVariableNameInfo(val name: String, val gapNumber: Int)
