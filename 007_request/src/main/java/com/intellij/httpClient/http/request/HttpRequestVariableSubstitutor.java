/*
 * Resolves HTTP client variable values, either for whole PSI elements or for a single name with an
 * optional default, and lists the substitutors that apply to a given request. The static helpers
 * all delegate to the HttpRequestVariableSubstitutorFactory singleton, so which default, empty or
 * pass-through substitutor is returned depends on that factory.
 */
package com.intellij.httpClient.http.request;

import com.intellij.httpClient.http.request.psi.HttpRequest;
import com.intellij.httpClient.http.request.substitutor.HttpRequestVariableSubstitutorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpRequestVariableSubstitutor {
  @NotNull
  String getValue(@NotNull PsiElement element);

  @NotNull
  String getValue(@NotNull PsiElement element, @NotNull final Condition<? super PsiElement> psiElementCondition);

  /**
   * Per the contract, a non-null defaultVal guarantees a non-null result; with a null default,
   * callers must handle a null value.
   */
  @Contract("_,!null,_,_->!null")
  @Nullable
  String getVariableValue(@Nullable String name, @Nullable String defaultVal, @NotNull Project project, @Nullable HttpRequestVariableSubstitutionKey key);

  @NotNull
  List<HttpRequestVariableSubstitutor> getListSubstitutors(@NotNull HttpRequest httpRequest);

  class InvalidVariableException extends RuntimeException {
    public InvalidVariableException(@NlsContexts.DialogMessage String message) {
      super(message);
    }
  }

  static @NotNull HttpRequestVariableSubstitutor getDefault(@NotNull Project project, @NotNull PsiFile contextFile) {
    return HttpRequestVariableSubstitutorFactory.getInstance().getDefault(project, contextFile);
  }

  static @NotNull HttpRequestVariableSubstitutor getDefault(@NotNull PsiFile contextFile) {
    return getDefault(contextFile.getProject(), contextFile);
  }

  static @NotNull HttpRequestVariableSubstitutor empty() {
    return HttpRequestVariableSubstitutorFactory.getInstance().empty();
  }

  static @NotNull HttpRequestVariableSubstitutor withoutAnySubstitution() {
    return HttpRequestVariableSubstitutorFactory.getInstance().withoutAnySubstitution();
  }

  /**
   * The default ignores the flag and returns the same instance, so calling this on an
   * implementation that does not override it changes nothing.
   */
  default @NotNull HttpRequestVariableSubstitutor invalidVariablesAware(boolean invalidVariablesAware) {
    return this;
  }

  default @NotNull HttpRequestVariableSubstitutor invalidVariablesAware() {
    return invalidVariablesAware(true);
  }

  /**
   * Null by default, meaning no iteration index applies; implementations may report the current
   * pass.
   */
  default @Nullable Integer iteration() {
    return null;
  }

  /**
   * Returns null for every index unless an implementation overrides it.
   */
  default @Nullable Object templateValue(int i) {
    return null;
  }
}
