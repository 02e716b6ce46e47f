package com.intellij.httpClient.http.request.variables

import com.intellij.httpClient.http.request.HttpRequestPsiFile
import com.intellij.httpClient.http.request.psi.HttpFileVariable
import com.intellij.psi.util.PsiTreeUtil

internal object HttpClientFileVariableStorage {
  /**
   * The file's variables of that name, in file order.
   */
  fun findVariableIn(file: HttpRequestPsiFile, name: String): List<HttpFileVariable> =
    PsiTreeUtil.findChildrenOfType(file, HttpFileVariable::class.java).filter { it.name == name }
}
