package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.environment.getRequestsInfos
import com.intellij.httpClient.http.request.run.HttpRequestGlobalContext
import com.intellij.httpClient.http.request.run.HttpRequestSubstitutionValidationException
import com.intellij.httpClient.http.request.run.UnsubstitutedHttpVariableInfo
import com.intellij.httpClient.http.request.run.validateHttpRequestAllSubstitutionsExist
import com.intellij.openapi.util.text.LineColumn
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertDoesNotThrow
import org.junit.jupiter.api.assertThrows

class RequestInfoValidatorTest : HttpRequestTestBase() {
  private fun validate(file: TestHttpFile) =
    getRequestsInfos(file.requests, HttpRequestVariableSubstitutor.getDefault(file)).flatMap { it.infos }
      .forEach { validateHttpRequestAllSubstitutionsExist(it) }

  @Test
  fun `the first variable without a value is reported with its line and column`() {
    val file = file("""
      @host = example.test

      GET http://{{host}}/{{missing}}/{{other}}
    """)
    val e = assertThrows<HttpRequestSubstitutionValidationException> { validate(file) }
    assertEquals(UnsubstitutedHttpVariableInfo("missing", LineColumn.of(2, 20), null), e.variable)
    assertEquals("Variable 'missing' at line 3, column 21 is not defined", e.message)
  }

  @Test
  fun `variables in the message body are found by their text`() {
    val file = file("""
      POST /
      {"a": "{{a}}",
        "b": "{{ b }}"}
    """)
    HttpRequestGlobalContext.getInstance(project).global.set("a", "1")
    val e = assertThrows<HttpRequestSubstitutionValidationException> { validate(file) }
    assertEquals(UnsubstitutedHttpVariableInfo("b", LineColumn.of(2, 8), null), e.variable)
  }

  @Test
  fun `in a list run the run's index is reported, and a request whose variables all resolve passes`() {
    envFile("""{"dev": {"id": [1, 2], "tag": ["x"]}}""")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    val e = assertThrows<HttpRequestSubstitutionValidationException> { validate(file("GET /{{id}}/{{tag}}")) }
    assertEquals(UnsubstitutedHttpVariableInfo("tag", LineColumn.of(0, 12), 1), e.variable)
    assertEquals("Variable 'tag' at line 1, column 13 is not defined in run 2", e.message)

    assertDoesNotThrow { validate(file("GET /{{id}}")) }
  }
}
