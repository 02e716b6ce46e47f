package com.intellij.ide.remote;

/** The flags that steer the control flow of the obfuscated readers; none are set, so the normal path runs. */
final class FlowState {
  private static String[] flags;

  private FlowState() {
  }

  static String[] flags() {
    return flags;
  }
}
