package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.environment.getRequestsInfos
import com.intellij.httpClient.http.request.environment.prioritizeAndReturnSubstitutors
import com.intellij.httpClient.http.request.run.HttpRequestGlobalContext
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HttpRequestInfoProviderTest : HttpRequestTestBase() {
  @Test
  fun `a request with list variables runs once per index of the longest list`() {
    envFile("""{"dev": {"id": [1, 2, 3], "tag": ["x"]}}""")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    val file = file("""
      GET /{{id}}
      tag={{tag}}

      GET /plain
    """)
    val substitutor = HttpRequestVariableSubstitutor.getDefault(file)

    val (withLists, plain) = getRequestsInfos(file.requests, substitutor)
    val runs = withLists.infos.map { it.variableSubstitutor as HttpRequestListVariableSubstitutor }
    assertEquals(listOf(0, 1, 2), runs.map { it.iteration() })
    assertEquals(listOf("GET /1", "GET /2", "GET /3"), runs.map { it.getValue(file.requests[0].requestLine) })
    assertEquals(listOf("x", null, null), runs.map { it.getVariableValueWithIndex("tag", project).value })
    assertSame(file.requests[0], withLists.infos[2].requestPointer.element)
    assertSame(substitutor, plain.infos.single().variableSubstitutor)
  }

  @Test
  fun `for each name the definition of the highest-ranking origin decides whether it is a list`() {
    envFile("""{"dev": {"id": [1, 2], "page": [1, 2, 3, 4]}}""")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    HttpRequestGlobalContext.getInstance(project).global.set("page", listOf("g1", "g2", "g3"))
    val file = file("""
      @id = 7

      GET /{{id}}?page={{page}}
    """)

    val infos = getRequestsInfos(file.requests, HttpRequestVariableSubstitutor.getDefault(file)).single().infos
    assertEquals(listOf("GET /7?page=g1", "GET /7?page=g2", "GET /7?page=g3"), infos.map { it.variableSubstitutor.getValue(file.requests[0].requestLine) })

    val name = HttpVariableNameInfo("v", 0)
    val chosen = prioritizeAndReturnSubstitutors(setOf(
      HttpListVariableSubstitutionInfo(name, HttpVariableOrigin.GLOBAL, listOf("a")),
      HttpListVariableSubstitutionInfo(name, HttpVariableOrigin.ENVIRONMENT, listOf("b", "c")),
      HttpSingleVariableSubstitutionInfo(HttpVariableNameInfo("w", 1), HttpVariableOrigin.FILE, "s"),
    ), HttpRequestVariableSubstitutor.empty())
    assertEquals("a", (chosen.single() as HttpRequestListVariableSubstitutor).getVariableValue("v", null, project, null))
    assertTrue(prioritizeAndReturnSubstitutors(emptySet(), HttpRequestVariableSubstitutor.empty()).isEmpty())
  }

  @Test
  fun `what a pre-request script sets in the global variables is substituted in the request`() {
    val file = file("GET /{{a}}")
    file.requests[0].script = "client.global.set('a', 'from-script')"
    val info = getRequestsInfos(file.requests, HttpRequestVariableSubstitutor.getDefault(file)).single().infos.single()
    assertEquals("GET /from-script", info.variableSubstitutor.getValue(file.requests[0].requestLine))
  }
}
