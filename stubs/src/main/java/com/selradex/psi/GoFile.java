// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

public interface GoFile extends PsiFile {
  default String getPackageName() {
    return null;
  }

  /** The import path of the file's package, or null when it has none. */
  default String getImportPath(boolean withVendoring) {
    return null;
  }

  default List<GoTypeSpec> getTypes() {
    return new ArrayList<>(PsiTreeUtil.findChildrenOfType(this, GoTypeSpec.class));
  }

  default List<GoMethodDeclaration> getMethods() {
    return new ArrayList<>(PsiTreeUtil.findChildrenOfType(this, GoMethodDeclaration.class));
  }
}
