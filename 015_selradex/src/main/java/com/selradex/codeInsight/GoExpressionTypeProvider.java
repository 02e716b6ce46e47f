/*
 * Backs the IDE's show-expression-type action for Go code. getExpressionsAt gathers type-owning
 * elements from the caret up to the enclosing top-level declaration, and getInformationHint
 * renders the type of the chosen element as HTML. Field names are wrapped as fake expressions so
 * they can be offered too. A localized unknown-type message is shown when the file is not a Go
 * file or no type is found.
 */
package com.selradex.codeInsight;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.fake.GoFieldNameBasedFakeExpression;
import com.selradex.psi.impl.generics.GoReverseTypeInferenceContext;
import com.selradex.psi.impl.generics.GoTypeInferenceKt;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.selradex.psi.presentation.GoContextAwarePresentationFunction;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnstableApiUsage")
public final class GoExpressionTypeProvider extends ExpressionTypeProvider<GoTypeOwner> {
  @NotNull
  @Override
  public String getInformationHint(@NotNull GoTypeOwner element) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    GoType type;
    // Reverse inference is used only when both the registry flag and the element's own setting
    // allow it, and only for expressions, since the inference context is built from a
    // GoExpression.
    if (Registry.is("go.expression.type.provider.reverse.type.inference.aware") &&
        GoTypeInferenceKt.isReverseTypeInferenceEnabled(element) && element instanceof GoExpression) {
      GoReverseTypeInferenceContext typeInferenceContext = GoTypeInstantiationKt.getReverseTypeInferenceContext(((GoExpression)element));
      type = GoPsiImplUtil.getGoType(((GoExpression)element), typeInferenceContext, null);
    }
    else {
      type = element.getGoType(null);
    }
    // The presentation function is tied to the containing file, so it needs a GoFile as well as a
    // type.
    return file != null && type != null
           ? GoPsiPresentationBuilder.create()
             .html()
             .withPresentationFunction(new GoContextAwarePresentationFunction(file))
             .build(type)
           : GoBundle.message("go.unknown.type.information.hint");
  }

  @NotNull
  @Override
  public String getErrorHint() {
    return GoBundle.message("go.element.is.not.go.expression.error.hint");
  }

  @NotNull
  @Override
  public List<GoTypeOwner> getExpressionsAt(@NotNull PsiElement at) {
    // A caret at a line end sits on newline whitespace, so stepping back to the previous leaf lets
    // the expression that ends that line be found.
    if (at instanceof PsiWhiteSpace && at.textMatches("\n")) at = PsiTreeUtil.prevLeaf(at);
    return GoPsiTreeUtil.goTraverser().api
      .parents(at)
      .takeWhile(Conditions.notInstanceOf(GoTopLevelDeclaration.class))
      .transform(e -> e instanceof GoFieldName ? new GoFieldNameBasedFakeExpression((GoFieldName)e) : e)
      .filter(GoTypeOwner.class)
      .filter(e -> GoPsiUtil.getTypeIfTypeReference(ObjectUtils.tryCast(e, GoExpression.class)) == null)
      .toList();
  }
}
