// Stand-in for the host platform: the value of a template expression.
package com.intellij.codeInsight.template;

public interface Result {
}
