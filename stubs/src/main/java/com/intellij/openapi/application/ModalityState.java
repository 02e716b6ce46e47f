// Stand-in for the host platform: which modal dialogs a piece of EDT work may run under.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState("any");
  private final String name;

  private ModalityState(String name) {
    this.name = name;
  }

  /** The state of the code running now; the stand-in shows no modal dialogs, so that is any. */
  public static ModalityState current() {
    return ANY;
  }

  public static ModalityState any() {
    return ANY;
  }

  /** Outside any modal dialog; the stand-in has no modal dialogs, so it is the same as any(). */
  public static ModalityState nonModal() {
    return ANY;
  }

  @Override
  public String toString() {
    return "ModalityState." + name;
  }
}
