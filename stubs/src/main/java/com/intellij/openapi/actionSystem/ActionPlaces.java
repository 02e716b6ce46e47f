// Stand-in for the host platform: the names of the places where actions are shown.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  private ActionPlaces() {
  }

  /** Whether the place is a popup: popup places carry "Popup" in their names. */
  public static boolean isPopupPlace(String place) {
    return place.contains("Popup");
  }
}
