package com.intellij.httpClient.http.request.run

import com.intellij.httpClient.execution.HttpClientExecutorBundle
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import javax.script.ScriptEngineManager
import javax.script.ScriptException

/**
 * Runs a pre-request script (JavaScript) with the JDK's script engine for it, when one is on the class path. The
 * script sees the project's global context as `client` (so `client.global` holds the global variables) and, when
 * there is one, the response as `response`. What it sets in the global variables reaches [substitutor], which
 * reads them when asked.
 */
class HttpPreRequestScriptHandler(private val script: String, val substitutor: HttpRequestVariableSubstitutor) {
  @Throws(HttpRequestValidationException::class)
  suspend fun handle(response: Any?, info: HttpRunRequestInfo) {
    val engine = ScriptEngineManager().getEngineByName("javascript")
                 ?: throw HttpRequestValidationException(HttpClientExecutorBundle.message("script.no.engine"))
    engine.put("client", HttpRequestGlobalContext.getInstance(info.project))
    if (response != null) engine.put("response", response)
    try {
      engine.eval(script)
    }
    catch (e: ScriptException) {
      throw HttpRequestValidationException(HttpClientExecutorBundle.message("script.failed", e.message))
    }
  }
}
