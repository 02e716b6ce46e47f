// Stand-in for the host platform: which modal dialogs a piece of EDT work may run under.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState("any");
  private final String name;

  private ModalityState(String name) {
    this.name = name;
  }

  public static ModalityState any() {
    return ANY;
  }

  @Override
  public String toString() {
    return "ModalityState." + name;
  }
}
