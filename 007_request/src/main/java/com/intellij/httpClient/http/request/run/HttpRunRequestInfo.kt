package com.intellij.httpClient.http.request.run

import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.psi.HttpPreRequestHandler
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.openapi.project.Project
import com.intellij.psi.SmartPsiElementPointer

/**
 * One run of a request: the request and the substitutor that gives its variables for this run.
 */
class HttpRunRequestInfo private constructor(
  val project: Project,
  val requestPointer: SmartPsiElementPointer<HttpRequest>,
  val variableSubstitutor: HttpRequestVariableSubstitutor,
) {
  companion object {
    @JvmStatic
    fun create(request: HttpRequest, pointer: SmartPsiElementPointer<HttpRequest>,
               substitutor: HttpRequestVariableSubstitutor): HttpRunRequestInfo =
      HttpRunRequestInfo(request.project, pointer, substitutor)

    /**
     * The handler that runs the request's pre-request script, or null when the request has no script.
     */
    @JvmStatic
    fun createPreRequestHandler(handler: HttpPreRequestHandler?, substitutor: HttpRequestVariableSubstitutor): HttpPreRequestScriptHandler? {
      val script = handler?.scriptText?.takeIf { it.isNotBlank() } ?: return null
      return HttpPreRequestScriptHandler(script, substitutor)
    }
  }
}
