// Stand-in for the host platform: how severe a highlighted problem is.
package com.intellij.lang.annotation;

public final class HighlightSeverity {
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR");

  private final String name;

  public HighlightSeverity(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
