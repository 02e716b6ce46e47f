package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.psi.HttpVariable
import com.intellij.httpClient.http.request.run.HttpRequestGlobalContext
import com.intellij.httpClient.http.request.variables.HttpFileVariablesProvider
import com.intellij.httpClient.http.request.variables.HttpFileVariablesProvider.Value
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin
import com.intellij.openapi.util.Condition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class HttpRequestSubstitutionTest : HttpRequestTestBase() {
  @Test
  fun `the default substitutor fills a request from file variables, global variables and the environment`() {
    envFile("""{"dev": {"scheme": "https", "port": 1}}""")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    HttpRequestGlobalContext.getInstance(project).global.set("token", "t1")
    val file = file("""
      @host = example.test:{{port}}
      @port = 8080

      GET {{scheme}}://{{host}}/a?t={{token}}&q={{missing}}
    """)
    val substitutor = HttpRequestVariableSubstitutor.getDefault(file)

    assertEquals("GET https://example.test:8080/a?t=t1&q={{missing}}", substitutor.getValue(file.requests[0].requestLine))
    assertEquals("fallback", substitutor.getVariableValue("missing", "fallback", project, null))
  }

  @Test
  fun `global variables outrank file variables, which outrank the environment`() {
    envFile("""{"dev": {"a": "env", "b": "env"}}""")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    HttpRequestGlobalContext.getInstance(project).global.set("a", "global")
    val file = file("""
      @a = file
      @b = file
    """)
    val substitutor = HttpRequestVariableSubstitutor.getDefault(file)

    assertEquals("global", substitutor.getVariableValue("a", null, project, null))
    assertEquals("file", substitutor.getVariableValue("b", null, project, null))
  }

  @Test
  fun `a condition keeps the variables it turns down as written, and the other substitutors change nothing`() {
    val file = file("""
      @a = 1
      @b = 2

      GET /{{a}}/{{b}}
    """)
    val line = file.requests[0].requestLine
    val onlyB = Condition<Any> { (it as HttpVariable).name == "b" }

    assertEquals("GET /{{a}}/2", HttpRequestVariableSubstitutor.getDefault(file).getValue(line, onlyB))
    assertEquals("GET /{{a}}/{{b}}", HttpRequestVariableSubstitutor.empty().getValue(line))
    assertEquals("GET /{{a}}/{{b}}", HttpRequestVariableSubstitutor.withoutAnySubstitution().getValue(line))
    assertEquals("d", HttpRequestVariableSubstitutor.empty().getVariableValue("a", "d", project, null))
  }

  @Test
  fun `a file variable that uses itself stays as written instead of recursing`() {
    val file = file("@a = x{{a}}")
    assertEquals("x{{a}}", HttpRequestVariableSubstitutor.getDefault(file).getVariableValue("a", null, project, null))
  }

  @Test
  fun `file variables are computed once per name, the first of several is used unless asked to be unambiguous`() {
    val file = file("""
      @a = 1
      @a = 2
      @b = 3
    """)
    val provider = HttpFileVariablesProvider.FileBased(file)
    var computed = 0
    val computer = { v: com.intellij.httpClient.http.request.psi.HttpFileVariable -> computed++; v.fileVariableValue!!.text }

    assertEquals("1", (provider.getFileVariableValue("a", false, computer) as Value.Computed).value)
    assertEquals("1", (provider.getFileVariableValue("a", true, computer) as Value.Computed).value)
    assertEquals(1, computed)
    assertSame(Value.Ambiguous, provider.clone().getFileVariableValue("a", true, computer))
    assertSame(Value.None, provider.getFileVariableValue("c", false, computer))

    val infos = provider.getVariablesSubstitutions(listOf(HttpVariableNameInfo("b", 0), HttpVariableNameInfo("c", 1)))
    assertEquals(listOf("3"), infos.map { (it as HttpSingleVariableSubstitutionInfo).variableValue })
    assertEquals(HttpVariableOrigin.FILE, infos.single().httpVariableOrigin)
  }
}
