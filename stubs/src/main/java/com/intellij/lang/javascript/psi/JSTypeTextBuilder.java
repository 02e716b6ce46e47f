// Stand-in for the host platform: collects the text of a type.
package com.intellij.lang.javascript.psi;

public class JSTypeTextBuilder {
  /** Object types nested deeper are written as "{...}", so a type that holds itself has a text of bounded length. */
  private static final int MAX_NESTING = 3;
  private final StringBuilder myText = new StringBuilder();
  private int myNesting;

  public JSTypeTextBuilder append(String text) {
    myText.append(text);
    return this;
  }

  /** Enters one more nested object type; false when that is too deep to write out. Each call is paired with {@link #exitNested()}. */
  public boolean enterNested() {
    return ++myNesting <= MAX_NESTING;
  }

  public void exitNested() {
    myNesting--;
  }

  @Override
  public String toString() {
    return myText.toString();
  }
}
