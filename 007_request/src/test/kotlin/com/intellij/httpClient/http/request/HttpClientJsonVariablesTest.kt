package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.run.compileJsonPathSafely
import com.intellij.httpClient.http.request.run.convertToJsonIfNeeded
import com.intellij.httpClient.http.request.run.findVariablesInPotentialJson
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class HttpClientJsonVariablesTest {
  private val variables = mapOf(
    "user" to mapOf("name" to "ann", "age" to 7, "roles" to listOf("a", "b"), "address" to mapOf("city" to "c"), "none" to null),
    "plain" to "text",
  )

  private fun find(name: String): HttpVariableSubstitutionInfo? =
    findVariablesInPotentialJson(HttpVariableNameInfo(name, 0), HttpVariableOrigin.GLOBAL, variables)

  @Test
  fun `a JSONPath name finds a scalar, a list or pretty JSON inside a variable`() {
    assertEquals("ann", (find("user.name") as HttpSingleVariableSubstitutionInfo).variableValue)
    assertEquals("7", (find("$.user.age") as HttpSingleVariableSubstitutionInfo).variableValue)
    assertEquals(listOf("a", "b"), (find("user.roles") as HttpListVariableSubstitutionInfo).variableValues)
    assertEquals("b", (find("user.roles[1]") as HttpSingleVariableSubstitutionInfo).variableValue)
    assertEquals("{\n  \"city\" : \"c\"\n}", (find("user.address") as HttpSingleVariableSubstitutionInfo).variableValue.replace("\r", ""))
    assertEquals(HttpVariableOrigin.GLOBAL, find("user.name")!!.httpVariableOrigin)
  }

  @Test
  fun `a text root is given whole, and missing, null or invalid paths find nothing`() {
    assertEquals("text", (find("plain.inner") as HttpSingleVariableSubstitutionInfo).variableValue)
    assertNull(find("user.missing"))
    assertNull(find("user.none"))
    assertNull(find("other.name"))
    assertNull(find("user name"))
    assertNull(compileJsonPathSafely("user name"))
    assertNull(findVariablesInPotentialJson(HttpVariableNameInfo("a", 0), HttpVariableOrigin.GLOBAL, emptyMap()))
  }

  @Test
  fun `values become JSON unless they are text, and null becomes the word null`() {
    assertEquals("null", convertToJsonIfNeeded(null))
    assertEquals("as is", convertToJsonIfNeeded(StringBuilder("as is")))
    assertEquals("{\"a\":[1,true]}", convertToJsonIfNeeded(mapOf("a" to listOf(1, true))))
    assertEquals("42", convertToJsonIfNeeded(42))
  }
}
