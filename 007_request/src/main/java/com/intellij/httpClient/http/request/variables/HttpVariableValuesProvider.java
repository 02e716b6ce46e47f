package com.intellij.httpClient.http.request.variables;

import com.intellij.httpClient.http.request.HttpVariableNameInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A source of variable values (an environment, the global variables).
 */
public interface HttpVariableValuesProvider {
  /**
   * The substitutions this source has for the names; names it does not define have none.
   */
  @NotNull List<HttpVariableSubstitutionInfo> getVariablesSubstitutions(@NotNull List<HttpVariableNameInfo> names);
}
