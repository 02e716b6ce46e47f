// Stand-in for the host platform: where a template expression is worked out.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
}
