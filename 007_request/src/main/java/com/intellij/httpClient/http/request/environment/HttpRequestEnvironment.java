/*
 * Represents a named set of variables used when executing HTTP requests, with one abstract lookup
 * that turns a variable name into substitution info. Most static helpers fetch
 * HttpRequestEnvironmentDistDetailsService each time and pass the call to it, keyed by project and
 * usually a context file. That service may be null, in which case the helpers degrade instead of
 * failing: queries return null or false, mutators do nothing, and create returns the shared empty
 * environment. The empty environment is a private singleton that resolves no variables.
 */
package com.intellij.httpClient.http.request.environment;

import com.intellij.httpClient.execution.HttpClientExecutorBundle;
import com.intellij.httpClient.execution.ssl.SslConfiguration;
import com.intellij.httpClient.http.request.HttpRequestExecutionEnvironment;
import com.intellij.httpClient.http.request.HttpVariableNameInfo;
import com.intellij.httpClient.http.request.run.HttpRequestValidationException;
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo;
import com.intellij.httpClient.http.request.variables.HttpVariableValuesProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HttpRequestEnvironment implements HttpRequestExecutionEnvironment, HttpVariableValuesProvider {
  /**
   * Both names come from the message bundle, so they are localized display strings and may differ
   * between locales.
   */
  @Nls public static final String DEFAULT_NAME = HttpClientExecutorBundle.message("default.environment");
  @Nls public static final String EMPTY_NAME = HttpClientExecutorBundle.message("no.environment");

  private final String myEnvironmentName;

  protected HttpRequestEnvironment(@NotNull String name) {
    myEnvironmentName = name;
  }

  /**
   * No SSL configuration by default; subclasses override this to supply one.
   */
  public @Nullable SslConfiguration getSslConfiguration() {
    return null;
  }

  /**
   * Returns null when this environment cannot resolve the name; getVariablesSubstitutions relies
   * on that null to drop the name.
   */
  public abstract @Nullable HttpVariableSubstitutionInfo getVariableSubstitution(HttpVariableNameInfo variableNameInfo);

  @Override
  public @NotNull String getEnvironmentName() {
    return myEnvironmentName;
  }

  @Override
  public @NotNull List<VariableInfo> getAllVariables() {
    // An empty list by default, so environments that do not override this report no variables.
    return List.of();
  }

  @Override
  public @NotNull List<HttpVariableSubstitutionInfo> getVariablesSubstitutions(@NotNull List<HttpVariableNameInfo> names) {
    // Nulls are filtered out, so the result can be shorter than the input: for names [host, token]
    // with only host resolvable, the list holds just host's info.
    return ContainerUtil.mapNotNull(names, this::getVariableSubstitution);
  }

  public static void setDefaultEnvName(@NotNull Project project, @Nullable String name) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    if (service != null) {
      service.setDefaultEnvName(project, name);
    }
  }

  public static @Nullable @NlsSafe String getDefaultEnvName(@NotNull Project project) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    return service != null ? service.getDefaultEnvName(project) : null;
  }

  public static @NlsSafe @Nullable String getDefaultEnvName(@NotNull Project project, @Nullable PsiFile contextFile) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    // Without the service, this falls back to the project-only overload, which also returns null
    // without the service, so the result is null either way.
    return service != null ? service.getDefaultEnvName(project, contextFile) : getDefaultEnvName(project);
  }

  public static @Nullable HttpRequestEnvironment getDefault(@NotNull Project project,
                                                            @NotNull PsiFile contextFile) throws HttpRequestValidationException {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    // The stored-default fallback also needs the service, so with no service this always returns
    // null rather than throwing.
    return service != null ? service.getDefault(project, contextFile) : getStoredDefault(project, contextFile);
  }

  @ApiStatus.Internal
  public static @Nullable HttpRequestEnvironment getStoredDefault(@NotNull Project project,
                                                                  @NotNull PsiFile contextFile) throws HttpRequestValidationException {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    return service != null ? service.getStoredDefault(project, contextFile) : null;
  }

  /**
   * The three force methods below work on a per-project flag kept in the service; without the
   * service the flag always reads false and setting or clearing it does nothing.
   */
  @ApiStatus.Internal
  public static boolean isNextForcedToUseStored(@NotNull Project project) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    return service != null && service.isNextForcedToUseStored(project);
  }

  @ApiStatus.Internal
  public static void clearForcingToUseStored(@NotNull Project project) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    if (service != null) {
      service.clearForcingToUseStored(project);
    }
  }

  @ApiStatus.Internal
  public static void forceNextUsingStored(@NotNull Project project) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    if (service != null) {
      service.forceNextUsingStored(project);
    }
  }

  /**
   * False when the service is absent, so callers treat a missing service the same as an invalid
   * default.
   */
  public static boolean isDefaultEnvironmentValid(@NotNull Project project, @NotNull PsiFile contextFile) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    return service != null && service.isDefaultEnvironmentValid(project, contextFile);
  }

  @ApiStatus.Internal
  public static boolean isStoredDefaultEnvironmentValid(@NotNull Project project, @NotNull PsiFile contextFile) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    return service != null && service.isStoredDefaultEnvironmentValid(project, contextFile);
  }

  /**
   * Does nothing without the service; otherwise the service decides whether the current default is
   * invalid for this file.
   */
  public static void clearDefaultIfInvalid(@NotNull Project project, @NotNull PsiFile contextFile) {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    if (service != null) {
      service.clearDefaultIfInvalid(project, contextFile);
    }
  }

  public static @NotNull HttpRequestEnvironment empty() {
    return HttpRequestEmptyEnvironment.EMPTY_ENVIRONMENT;
  }

  public static @NotNull HttpRequestEnvironment create(@NotNull Project project,
                                                       @Nullable final String name,
                                                       @NotNull PsiFile contextFile) throws HttpRequestValidationException {
    HttpRequestEnvironmentDistDetailsService service = HttpRequestEnvironmentDistDetailsService.getInstance();
    // Never returns null: with no service, any name is ignored and the empty environment is
    // returned.
    return service != null ? service.create(project, name, contextFile) : HttpRequestEmptyEnvironment.EMPTY_ENVIRONMENT;
  }

  /**
   * Shared singleton named EMPTY_NAME whose lookups always return null, so every variable stays
   * unresolved.
   */
  private static class HttpRequestEmptyEnvironment extends HttpRequestEnvironment {
    private static final HttpRequestEmptyEnvironment EMPTY_ENVIRONMENT = new HttpRequestEmptyEnvironment();

    private HttpRequestEmptyEnvironment() {
      super(EMPTY_NAME);
    }

    @Override
    public @Nullable String getVariableValue(@NotNull String name) {
      return null;
    }

    @Override
    public @Nullable HttpVariableSubstitutionInfo getVariableSubstitution(HttpVariableNameInfo variableNameInfo) {
      return null;
    }
  }
}
