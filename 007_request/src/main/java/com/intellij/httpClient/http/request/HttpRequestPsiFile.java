package com.intellij.httpClient.http.request;

import com.intellij.psi.PsiFile;

/**
 * A parsed .http file: requests and the file's own variables ({@code @name = value}).
 */
public interface HttpRequestPsiFile extends PsiFile {
}
