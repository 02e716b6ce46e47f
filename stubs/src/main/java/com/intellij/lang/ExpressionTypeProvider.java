// Stand-in for the host platform: tells the type of the expression at the caret ("show expression type").
package com.intellij.lang;

import com.intellij.psi.PsiElement;

import java.util.List;

public abstract class ExpressionTypeProvider<T extends PsiElement> {
  /** The type of the expression, as HTML. */
  public abstract String getInformationHint(T element);

  /** What to say when there is no expression at the caret. */
  public abstract String getErrorHint();

  /** The expressions around the element, innermost first. */
  public abstract List<T> getExpressionsAt(PsiElement elementAt);
}
