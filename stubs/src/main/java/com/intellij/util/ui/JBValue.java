// Stand-in for the host platform: a scalable size.
package com.intellij.util.ui;

public final class JBValue {
  private final float value;

  public JBValue(float value) {
    this.value = value;
  }

  /** The value at the stand-in's scale, 1. */
  public float getFloat() {
    return value;
  }
}
