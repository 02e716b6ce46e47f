// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.presentation;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;

import java.util.function.Function;

/** Writes a type as seen from a file; the stand-in writes the type's own text. */
public class GoContextAwarePresentationFunction implements Function<GoType, String> {
  private final GoFile myFile;

  public GoContextAwarePresentationFunction(GoFile file) {
    myFile = file;
  }

  @Override
  public String apply(GoType type) {
    return type.getText();
  }
}
