// Stand-in for the host platform: evaluates types as seen from an element.
package com.intellij.lang.javascript.evaluation;

import com.intellij.psi.PsiElement;

import java.util.function.Supplier;

public final class JSTypeEvaluationLocationProvider {
  /** Runs the computation for the location; the stand-in's types do not depend on where they are seen from. */
  public static <T> T withTypeEvaluationLocation(PsiElement location, Supplier<T> computation) {
    return computation.get();
  }
}
