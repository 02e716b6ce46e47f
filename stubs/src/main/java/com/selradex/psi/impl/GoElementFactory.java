// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoSignature;

import java.util.List;

/** Makes elements from Go text; the stand-in keeps the text and the names it was given, without parsing. */
public final class GoElementFactory {
  public static GoInterfaceType createInterfaceType(Project project, List<GoMethodSpec> methods) {
    StringBuilder text = new StringBuilder("interface {");
    for (GoMethodSpec method : methods) text.append("\n\t").append(method.getText());
    text.append(methods.isEmpty() ? "}" : "\n}");
    String result = text.toString();
    return new GoInterfaceType() {
      @Override
      public String getText() {
        return result;
      }

      @Override
      public List<GoMethodSpec> getMethods() {
        return methods;
      }
    };
  }

  public static GoMethodSpec createMethodSpec(Project project, String name, String parameters, String resultType) {
    String text = name + "(" + parameters + ")" + (resultType.isEmpty() ? "" : " " + resultType);
    return new GoMethodSpec() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getText() {
        return text;
      }
    };
  }

  public static GoSignature createFunctionSignature(Project project, List<String> typeParameters, List<String> parameters,
                                                    String resultType, PsiElement context) {
    String text = (typeParameters.isEmpty() ? "" : "[" + String.join(", ", typeParameters) + "]") +
                  "(" + String.join(", ", parameters) + ")" + (resultType.isEmpty() ? "" : " " + resultType);
    return new GoSignature() {
      @Override
      public String getText() {
        return text;
      }
    };
  }

  public static GoCompositeElement createMethodDeclaration(Project project, String receiverName, String receiverType,
                                                           String name, String signature, String block, PsiElement context) {
    String receiver = receiverName == null ? receiverType : receiverName + " " + receiverType;
    String text = "func (" + receiver + ") " + name + signature + " " + block;
    return new GoCompositeElement() {
      @Override
      public String getText() {
        return text;
      }
    };
  }
}
