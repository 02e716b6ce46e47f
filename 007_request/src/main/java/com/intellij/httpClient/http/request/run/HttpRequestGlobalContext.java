/*
 * Keeps one store of global HTTP client variables for each project key, creating it lazily and
 * dropping it when the project closes. Values live in a concurrent map inside HttpClientVariables.
 * Lookups first read that map directly, then fall back to a search that treats stored values as
 * potential JSON and tags results with the global origin. The static map of contexts is only
 * touched while holding the lock on this class's object, both in getInstance and in the close
 * listener.
 */
package com.intellij.httpClient.http.request.run;

import com.intellij.httpClient.http.request.HttpVariableNameInfo;
import com.intellij.httpClient.http.request.variables.HttpListVariableSubstitutionInfo;
import com.intellij.httpClient.http.request.variables.HttpSingleVariableSubstitutionInfo;
import com.intellij.httpClient.http.request.variables.HttpVariableOrigin;
import com.intellij.httpClient.http.request.variables.HttpVariableSubstitutionInfo;
import com.intellij.httpClient.http.request.variables.HttpVariableValuesProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectCloseListener;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestGlobalContext implements HttpVariableValuesProvider {
  private static final Logger LOG = Logger.getInstance(HttpRequestGlobalContext.class);

  /**
   * A plain HashMap, so every read and write is done while holding the class lock, either through
   * static synchronized getInstance or the listener's synchronized block.
   */
  private static final Map<String, HttpRequestGlobalContext> ourContexts = new HashMap<>();
  private final @NotNull HttpClientVariables myGlobal = new HttpClientVariables();

  /**
   * The first call for a key creates and logs a new context, and later calls return that same
   * instance, so projects that map to the same key share their variables.
   */
  public static synchronized @NotNull HttpRequestGlobalContext getInstance(@NotNull Project project) {
    String key = getProjectNameKey(project);
    if (!ourContexts.containsKey(key)) {
      ourContexts.put(key, new HttpRequestGlobalContext());
      LOG.info("Global request context for '" + project.getName() + "' was created.");
    }
    return ourContexts.get(key);
  }

  private static @NotNull String getProjectNameKey(@NotNull Project project) {
    HttpRequestExecutionHelperService helperService = HttpRequestExecutionHelperService.getInstance();
    // Without the helper service every project gets the same fixed key, and so all of them share
    // one context.
    return helperService != null ? helperService.getProjectNameKey(project) : "";
  }

  @Override
  public @NotNull List<HttpVariableSubstitutionInfo> getVariablesSubstitutions(@NotNull List<HttpVariableNameInfo> names) {
    // Names with no substitution are dropped by mapNotNull, so the result can be shorter than the
    // input.
    return ContainerUtil.mapNotNull(names, nameInfo -> getVariableSubstitutionInfo(nameInfo));
  }

  public boolean isEmpty() {
    return myGlobal.isEmpty();
  }

  public @Nullable String getValue(@NotNull String name) {
    // A direct map entry wins, and non-null values come back converted to a string by the JSON
    // helper.
    String value = myGlobal.getAsString(name);
    if (value != null) return value;
    // The fallback search uses index 0 for the name.
    HttpVariableSubstitutionInfo substitutionInfo = getVariableSubstitutionInfo(new HttpVariableNameInfo(name, 0));
    // A list substitution has no single string form, so it yields null rather than a value.
    if (substitutionInfo instanceof HttpListVariableSubstitutionInfo) return null;
    if (substitutionInfo != null) return ((HttpSingleVariableSubstitutionInfo)substitutionInfo).getVariableValue();
    return null;
  }

  public HttpVariableSubstitutionInfo getVariableSubstitutionInfo(HttpVariableNameInfo variableNameInfo) {
    return HttpClientJsonVariablesHelperKt.findVariablesInPotentialJson(variableNameInfo, HttpVariableOrigin.GLOBAL,
                                                                        myGlobal.getAllVars());
  }

  public @NotNull Collection<String> getAllVariables() {
    // This is the live key set of the concurrent map, so later sets and clears show through it.
    return myGlobal.myVariables.keySet();
  }

  public @NotNull HttpClientVariables getGlobal() {
    return myGlobal;
  }

  public static class HttpClientVariables {
    private final ConcurrentMap<String, Object> myVariables = new ConcurrentHashMap<>();

    public boolean isEmpty() {
      return myVariables.isEmpty();
    }

    public void set(@NotNull String name, @Nullable Object value) {
      // null values are stored as the string "null"
      myVariables.put(name, value == null ? "null" : value);
    }

    public @Nullable Object get(@NotNull String name) {
      return myVariables.get(name);
    }

    public @Nullable String getAsString(@NotNull String name) {
      Object value = myVariables.get(name);
      return value != null ? HttpClientJsonVariablesHelperKt.convertToJsonIfNeeded(value) : null;
    }

    public Map<String, Object> getAllVars() {
      // Returns the backing map itself, so any caller writes go straight into the shared store.
      return myVariables;
    }

    public void clear(@NotNull String name) {
      myVariables.remove(name);
    }

    public void clearAll() {
      myVariables.clear();
    }

    @Override
    public String toString() {
      return myVariables.toString();
    }
  }

  static final class HttpRequestGlobalContextProjectListener implements ProjectCloseListener {
    @Override
    public void projectClosing(@NotNull Project project) {
      // Once the entry is removed, a later getInstance for the same key starts again from an empty
      // store.
      String closedProjectKey = getProjectNameKey(project);
      synchronized (HttpRequestGlobalContext.class) {
        if (ourContexts.containsKey(closedProjectKey)) {
          LOG.info("Global request context for '" + project.getName() + "' was disposed.");
          ourContexts.remove(closedProjectKey);
        }
      }
    }
  }
}
