// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibility;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.selradex.psi.impl.typesCompatibility.GoTypesIncompatible;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public final class GoTypeUtil {
  /** The declaration a type names, or null. */
  public static GoNamedElement resolveNamedType(GoType type, PsiElement context) {
    return type.contextlessResolve() instanceof GoNamedElement named ? named : null;
  }

  /** Whether the type has a method of each name of the interface whose signature matches. */
  public static GoTypesCompatibility checkImplementsInterface(GoInterfaceType iface, GoType type, boolean strict, PsiElement context,
                                                              BiPredicate<GoSignature, GoSignature> signaturesMatch) {
    List<GoSignatureOwner> implemented = findImplementedMethods(type, context);
    for (GoSignatureOwner method : iface.getAllMethods(context)) {
      boolean found = false;
      for (GoSignatureOwner candidate : implemented) {
        if (method.getName() != null && method.getName().equals(candidate.getName()) &&
            signaturesMatch.test(method.getSignature(), candidate.getSignature())) {
          found = true;
        }
      }
      if (!found) return new GoTypesIncompatible(method.getName());
    }
    return GoTypesCompatible.INSTANCE;
  }

  /** Same parameter count, and the types of parameters and result match pairwise. */
  public static boolean sameSignatures(GoSignature left, GoSignature right, BiPredicate<GoType, GoType> typesMatch) {
    if (left == null || right == null) return left == right;
    List<GoType> leftTypes = parameterTypes(left);
    List<GoType> rightTypes = parameterTypes(right);
    if (leftTypes.size() != rightTypes.size()) return false;
    for (int i = 0; i < leftTypes.size(); i++) {
      if (!typesMatch.test(leftTypes.get(i), rightTypes.get(i))) return false;
    }
    GoType leftResult = left.getResultType();
    GoType rightResult = right.getResultType();
    return leftResult == null || rightResult == null ? leftResult == rightResult : typesMatch.test(leftResult, rightResult);
  }

  /** The methods a type has: an interface's own, or those declared for the named type. */
  public static List<GoSignatureOwner> findImplementedMethods(GoType type, PsiElement context) {
    List<GoSignatureOwner> result = new ArrayList<>();
    if (type.getUnderlyingType(null) instanceof GoInterfaceType iface) {
      result.addAll(iface.getAllMethods(context));
      return result;
    }
    GoTypeSpec spec = type instanceof GoSpecType specType ? specType.getTypeSpec()
                      : type.contextlessResolve() instanceof GoTypeSpec typeSpec ? typeSpec : null;
    if (spec != null) result.addAll(GoPsiImplUtil.getMethods(spec));
    return result;
  }

  private static List<GoType> parameterTypes(GoSignature signature) {
    List<GoType> types = new ArrayList<>();
    if (signature.getParameters() == null) return types;
    for (GoParameterDeclaration declaration : signature.getParameters().getParameterDeclarationList()) {
      int count = Math.max(1, declaration.getParamDefinitionList().size());
      for (int i = 0; i < count; i++) types.add(declaration.getType());
    }
    return types;
  }
}
