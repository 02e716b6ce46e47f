package com.intellij.httpClient.http.request;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The environment a request runs in: its name and the variables it defines.
 */
public interface HttpRequestExecutionEnvironment {
  @NotNull String getEnvironmentName();

  @NotNull List<VariableInfo> getAllVariables();

  /**
   * The value of a variable the environment defines, or null.
   */
  @Nullable String getVariableValue(@NotNull String name);

  record VariableInfo(@NotNull String name, @Nullable String value) {
  }
}
