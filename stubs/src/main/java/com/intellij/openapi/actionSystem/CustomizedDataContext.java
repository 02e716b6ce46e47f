// Stand-in for the host platform: a data context over another one.
package com.intellij.openapi.actionSystem;

public abstract class CustomizedDataContext implements DataContext {
  /** A value that says "no value" outright, so that no other provider is asked. */
  public static final Object EXPLICIT_NULL = new Object() {
    @Override
    public String toString() {
      return "EXPLICIT_NULL";
    }
  };
}
