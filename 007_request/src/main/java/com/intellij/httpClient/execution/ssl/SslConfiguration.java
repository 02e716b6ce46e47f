package com.intellij.httpClient.execution.ssl;

/**
 * The SSL settings of an environment. No environment of this part has any.
 */
public final class SslConfiguration {
  private SslConfiguration() {
  }
}
