package com.intellij.httpClient.http.request.environment

import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.httpClient.execution.HttpClientExecutorBundle
import com.intellij.httpClient.http.request.run.HttpRequestValidationException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/**
 * The environments of a project, read from [ENV_FILE] in its folder (an object of environments by name, each an
 * object of variables), and the one the project chose as its default. Forcing the next run to use the stored
 * default makes [getDefault] report a default that the file no longer defines, instead of going without one.
 */
class HttpRequestEnvironmentDistDetailsService {
  private val defaultNames = ConcurrentHashMap<Project, String>()
  private val forcedToUseStored: MutableSet<Project> = ConcurrentHashMap.newKeySet()

  fun setDefaultEnvName(project: Project, name: String?) {
    if (name == null) defaultNames.remove(project) else defaultNames[project] = name
  }

  fun getDefaultEnvName(project: Project): String? = defaultNames[project]

  /**
   * The project's default if the environment file defines it, else null.
   */
  fun getDefaultEnvName(project: Project, contextFile: PsiFile?): String? =
    getDefaultEnvName(project)?.takeIf { isDefined(project, it) }

  @Throws(HttpRequestValidationException::class)
  fun getDefault(project: Project, contextFile: PsiFile): HttpRequestEnvironment? {
    if (isNextForcedToUseStored(project)) return getStoredDefault(project, contextFile)
    return getDefaultEnvName(project, contextFile)?.let { create(project, it, contextFile) }
  }

  /**
   * The environment of the project's default name, or null without one; an error if the file does not define it.
   */
  @Throws(HttpRequestValidationException::class)
  fun getStoredDefault(project: Project, contextFile: PsiFile): HttpRequestEnvironment? =
    getDefaultEnvName(project)?.let { create(project, it, contextFile) }

  fun isNextForcedToUseStored(project: Project): Boolean = project in forcedToUseStored

  fun clearForcingToUseStored(project: Project) {
    forcedToUseStored.remove(project)
  }

  fun forceNextUsingStored(project: Project) {
    forcedToUseStored.add(project)
  }

  /**
   * True when the project has no default, or the environment file defines it.
   */
  fun isDefaultEnvironmentValid(project: Project, contextFile: PsiFile): Boolean =
    getDefaultEnvName(project) == null || isStoredDefaultEnvironmentValid(project, contextFile)

  /**
   * True when the project has a default and the environment file defines it.
   */
  fun isStoredDefaultEnvironmentValid(project: Project, contextFile: PsiFile): Boolean =
    getDefaultEnvName(project, contextFile) != null

  fun clearDefaultIfInvalid(project: Project, contextFile: PsiFile) {
    if (!isDefaultEnvironmentValid(project, contextFile)) setDefaultEnvName(project, null)
  }

  /**
   * The environment of that name from the environment file; no name gives the empty environment.
   */
  @Throws(HttpRequestValidationException::class)
  fun create(project: Project, name: String?, contextFile: PsiFile): HttpRequestEnvironment {
    if (name == null) return HttpRequestEnvironment.empty()
    val variables = environments(project)[name] as? Map<*, *>
                    ?: throw HttpRequestValidationException(HttpClientExecutorBundle.message("environment.not.defined", name, ENV_FILE))
    return HttpRequestFileEnvironment(name, variables.entries.associate { (key, value) -> key.toString() to value })
  }

  private fun isDefined(project: Project, name: String): Boolean =
    try {
      environments(project)[name] is Map<*, *>
    }
    catch (e: HttpRequestValidationException) {
      false
    }

  @Throws(HttpRequestValidationException::class)
  private fun environments(project: Project): Map<*, *> {
    val file = Path.of(project.basePath ?: return emptyMap<Any, Any>(), ENV_FILE)
    if (!Files.isRegularFile(file)) return emptyMap<Any, Any>()
    return try {
      ObjectMapper().readValue(file.toFile(), Map::class.java) ?: emptyMap<Any, Any>()
    }
    catch (e: Exception) {
      throw HttpRequestValidationException(HttpClientExecutorBundle.message("environment.file.invalid", file, e.message))
    }
  }

  companion object {
    const val ENV_FILE: String = "http-client.env.json"

    /**
     * The service, or null when there is no application or the service is not registered.
     */
    @JvmStatic
    fun getInstance(): HttpRequestEnvironmentDistDetailsService? =
      ApplicationManager.getApplication()?.getService(HttpRequestEnvironmentDistDetailsService::class.java)
  }
}
