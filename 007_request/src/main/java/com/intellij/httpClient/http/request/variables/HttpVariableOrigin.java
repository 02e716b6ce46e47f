package com.intellij.httpClient.http.request.variables;

/**
 * Where a variable's value comes from. When several sources define one name, the later constant wins: the global
 * variables set while requests run, then the file's own variables, then the environment.
 */
public enum HttpVariableOrigin {
  ENVIRONMENT,
  FILE,
  GLOBAL
}
