// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public interface GoInterfaceType extends GoType {
  /** The method specs written in this interface. */
  default List<GoMethodSpec> getMethods() {
    List<GoMethodSpec> methods = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof GoMethodSpec spec) methods.add(spec);
    }
    return methods;
  }

  /** The methods with those of embedded interfaces (the stand-in embeds none). */
  default List<GoMethodSpec> getAllMethods(PsiElement context) {
    return getMethods();
  }

  default PsiElement getLbrace() {
    return null;
  }
}
