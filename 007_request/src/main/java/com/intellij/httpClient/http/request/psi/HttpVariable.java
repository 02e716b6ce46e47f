package com.intellij.httpClient.http.request.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A use of a variable, {{name}}; its text is the whole use, braces included.
 */
public interface HttpVariable extends PsiElement {
  @Nullable String getName();
}
