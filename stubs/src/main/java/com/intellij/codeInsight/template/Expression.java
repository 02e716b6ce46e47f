// Stand-in for the host platform: what gives a template variable its value.
package com.intellij.codeInsight.template;

public abstract class Expression {
  public abstract Result calculateResult(ExpressionContext context);
}
