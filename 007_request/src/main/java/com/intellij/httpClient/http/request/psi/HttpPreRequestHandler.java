package com.intellij.httpClient.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A request's pre-request script, {@code < {% script %}} above the request line.
 */
public interface HttpPreRequestHandler extends PsiElement {
  /**
   * The script between the braces, or null when it has none.
   */
  @Nullable String getScriptText();
}
