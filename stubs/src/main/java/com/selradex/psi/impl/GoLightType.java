// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.selradex.psi.GoType;

/** A type made by the language service rather than written in a file. */
public abstract class GoLightType implements GoType {
  /** The result type of a function that returns nothing. */
  public static class LightVoidType extends GoLightType {
    @Override
    public String getText() {
      return "";
    }
  }
}
