// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.generics.GoReverseTypeInferenceContext;

import java.util.ArrayList;
import java.util.List;

public final class GoPsiImplUtil {
  /** The element a resolve starts from, carried in the state. */
  public static final Key<PsiElement> CONTEXT = Key.create("CONTEXT");

  /** The expression's type; the stand-in infers nothing in reverse, so the context adds nothing. */
  public static GoType getGoType(GoExpression expression, GoReverseTypeInferenceContext context, ResolveState state) {
    return expression.getGoType(state);
  }

  public static PsiElement getContextElement(ResolveState state) {
    return state == null ? null : state.get(CONTEXT);
  }

  /** The methods declared in the files of the type's folder (or its own file) whose receiver names the type. */
  public static List<GoMethodDeclaration> getMethods(GoTypeSpec typeSpec) {
    GoFile file = typeSpec.getContainingFile();
    List<GoMethodDeclaration> result = new ArrayList<>();
    if (file == null || typeSpec.getName() == null) return result;
    List<GoFile> files = new ArrayList<>();
    if (file.getContainingDirectory() != null) {
      for (PsiFile f : file.getContainingDirectory().getFiles()) {
        if (f instanceof GoFile goFile && sameValue(goFile.getPackageName(), file.getPackageName())) files.add(goFile);
      }
    }
    if (files.isEmpty()) files.add(file);
    for (GoFile f : files) {
      for (GoMethodDeclaration method : f.getMethods()) {
        GoReceiver receiver = method.getReceiver();
        GoType type = receiver == null ? null : receiver.getType();
        if (type instanceof GoPointerType pointer) type = pointer.getType();
        if (type != null && typeSpec.getName().equals(baseName(type.getText()))) result.add(method);
      }
    }
    return result;
  }

  public static boolean isBuiltinFile(GoFile file) {
    return file != null && "builtin".equals(file.getPackageName());
  }

  private static String baseName(String typeText) {
    if (typeText == null) return null;
    int bracket = typeText.indexOf('[');
    return (bracket < 0 ? typeText : typeText.substring(0, bracket)).trim();
  }

  private static boolean sameValue(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }
}
