package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.run.HttpRequestGlobalContext
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo
import com.intellij.openapi.project.ProjectCloseListener
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

class HttpRequestGlobalContextTest : HttpRequestTestBase() {
  @Test
  fun `closing a project drops its global variables`() {
    val context = HttpRequestGlobalContext.getInstance(project)
    context.global.set("token", "t")
    assertSame(context, HttpRequestGlobalContext.getInstance(project))

    application.messageBus.syncPublisher(ProjectCloseListener.TOPIC).projectClosing(project)

    val reopened = HttpRequestGlobalContext.getInstance(project)
    assertNotSame(context, reopened)
    assertTrue(reopened.isEmpty)
  }

  @Test
  fun `a value is read whole as JSON, else by JSONPath, and a list has no single value`() {
    val global = HttpRequestGlobalContext.getInstance(project)
    global.global.set("auth", mapOf("token" to "t", "scopes" to listOf("r", "w")))
    global.global.set("nothing", null)

    assertEquals("{\"token\":\"t\",\"scopes\":[\"r\",\"w\"]}", global.getValue("auth"))
    assertEquals("t", global.getValue("auth.token"))
    assertNull(global.getValue("auth.scopes"))
    assertEquals("null", global.getValue("nothing"))
    val scopes = global.getVariablesSubstitutions(listOf(HttpVariableNameInfo("auth.scopes", 0), HttpVariableNameInfo("x", 1)))
    assertEquals(listOf("r", "w"), (scopes.single() as HttpListVariableSubstitutionInfo).variableValues)

    global.global.clear("nothing")
    assertEquals(setOf("auth"), global.allVariables.toSet())
    global.global.clearAll()
    assertTrue(global.isEmpty)
  }

  @Test
  fun `projects of one name in different folders have their own global variables`() {
    val other = HostProject(Files.createDirectories(folder.resolve("elsewhere").resolve(project.name)), application)
    HttpRequestGlobalContext.getInstance(project).global.set("a", "1")
    assertFalse(HttpRequestGlobalContext.getInstance(other).allVariables.contains("a"))
  }
}
