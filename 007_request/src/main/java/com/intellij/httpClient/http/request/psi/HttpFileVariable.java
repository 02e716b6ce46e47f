package com.intellij.httpClient.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A file's own variable, {@code @name = value}. Its value may use other variables.
 */
public interface HttpFileVariable extends PsiElement {
  @Nullable String getName();

  @Nullable PsiElement getFileVariableValue();
}
