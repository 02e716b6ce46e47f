package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.HttpRequestExecutionEnvironment.VariableInfo
import com.intellij.httpClient.http.request.environment.HttpRequestEnvironment
import com.intellij.httpClient.http.request.run.HttpRequestValidationException
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HttpRequestEnvironmentTest : HttpRequestTestBase() {
  @Test
  fun `the project's default environment comes from the environment file`() {
    envFile("""{"dev": {"host": "dev.test", "auth": {"user": "u"}, "ids": [1, 2]}, "prod": {"host": "prod.test"}}""")
    val file = file("GET /")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")

    val environment = HttpRequestEnvironment.getDefault(project, file)!!
    assertEquals("dev", environment.environmentName)
    assertEquals("dev.test", environment.getVariableValue("host"))
    assertEquals("u", environment.getVariableValue("auth.user"))
    assertEquals(listOf(VariableInfo("host", "dev.test"), VariableInfo("auth", "{\"user\":\"u\"}"), VariableInfo("ids", "[1,2]")),
                 environment.allVariables)
    val ids = environment.getVariablesSubstitutions(listOf(HttpVariableNameInfo("ids", 0), HttpVariableNameInfo("none", 1)))
    assertEquals(listOf("1", "2"), (ids.single() as HttpListVariableSubstitutionInfo).variableValues)
    assertEquals("prod.test", HttpRequestEnvironment.create(project, "prod", file).getVariableValue("host"))
    assertSame(HttpRequestEnvironment.empty(), HttpRequestEnvironment.create(project, null, file))
  }

  @Test
  fun `a default the file does not define is invalid, is cleared, and fails only when the stored one is forced`() {
    envFile("""{"dev": {}}""")
    val file = file("GET /")
    HttpRequestEnvironment.setDefaultEnvName(project, "gone")

    assertFalse(HttpRequestEnvironment.isDefaultEnvironmentValid(project, file))
    assertNull(HttpRequestEnvironment.getDefaultEnvName(project, file))
    assertNull(HttpRequestEnvironment.getDefault(project, file))
    HttpRequestEnvironment.forceNextUsingStored(project)
    assertThrows<HttpRequestValidationException> { HttpRequestEnvironment.getDefault(project, file) }
    HttpRequestEnvironment.clearForcingToUseStored(project)
    assertFalse(HttpRequestEnvironment.isNextForcedToUseStored(project))
    assertThrows<HttpRequestValidationException> { HttpRequestEnvironment.create(project, "gone", file) }

    HttpRequestEnvironment.clearDefaultIfInvalid(project, file)
    assertNull(HttpRequestEnvironment.getDefaultEnvName(project))
    assertTrue(HttpRequestEnvironment.isDefaultEnvironmentValid(project, file))
    assertFalse(HttpRequestEnvironment.isStoredDefaultEnvironmentValid(project, file))
  }

  @Test
  fun `a malformed environment file is reported when an environment is made from it`() {
    envFile("""{"dev": """)
    val file = file("GET /")
    HttpRequestEnvironment.setDefaultEnvName(project, "dev")

    assertFalse(HttpRequestEnvironment.isStoredDefaultEnvironmentValid(project, file))
    assertThrows<HttpRequestValidationException> { HttpRequestEnvironment.create(project, "dev", file) }
  }

  @Test
  fun `without the details service the facade falls back to nothing and the empty environment`() {
    envFile("""{"dev": {"host": "dev.test"}}""")
    val file = file("GET /")
    HostApplication.start(ClassLoader.getPlatformClassLoader())

    HttpRequestEnvironment.setDefaultEnvName(project, "dev")
    assertNull(HttpRequestEnvironment.getDefaultEnvName(project, file))
    assertNull(HttpRequestEnvironment.getDefault(project, file))
    assertFalse(HttpRequestEnvironment.isDefaultEnvironmentValid(project, file))
    val environment = HttpRequestEnvironment.create(project, "dev", file)
    assertSame(HttpRequestEnvironment.empty(), environment)
    assertEquals(HttpRequestEnvironment.EMPTY_NAME, environment.environmentName)
    assertNull(environment.getVariableValue("host"))
  }
}
