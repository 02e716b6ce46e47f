// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.fake;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;

/** A field name seen as an expression, in the field name's place. */
public class GoFieldNameBasedFakeExpression implements GoExpression {
  private final GoFieldName myFieldName;

  public GoFieldNameBasedFakeExpression(GoFieldName fieldName) {
    myFieldName = fieldName;
  }

  public GoFieldName getFieldName() {
    return myFieldName;
  }

  @Override
  public PsiElement getParent() {
    return myFieldName.getParent();
  }

  @Override
  public String getText() {
    return myFieldName.getText();
  }

  @Override
  public TextRange getTextRange() {
    return myFieldName.getTextRange();
  }
}
