package com.intellij.httpClient.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * One request of a .http file. Its variables ({{name}}) are {@link HttpVariable} elements below it, except in the
 * message body, which is kept as text.
 */
public interface HttpRequest extends PsiElement {
  /**
   * The script the request runs before it is sent, if it has one.
   */
  @Nullable HttpPreRequestHandler getPreRequestHandler();

  @Nullable PsiElement getRequestBody();
}
