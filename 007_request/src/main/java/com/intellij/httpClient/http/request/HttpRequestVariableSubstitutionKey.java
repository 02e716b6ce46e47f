package com.intellij.httpClient.http.request;

/**
 * Names one substitution context for a variable lookup. Lookups without a key get the plain value.
 */
public final class HttpRequestVariableSubstitutionKey {
}
