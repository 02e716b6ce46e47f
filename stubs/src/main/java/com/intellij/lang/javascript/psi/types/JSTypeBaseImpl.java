// Stand-in for the host platform: the common part of the type system's types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.List;
import java.util.stream.Stream;

public abstract class JSTypeBaseImpl implements JSType {
  private final JSTypeSource mySource;

  protected JSTypeBaseImpl(JSTypeSource source) {
    mySource = source;
  }

  @Override
  public JSTypeSource getSource() {
    return mySource;
  }

  /** Substitutes at the type's source element. */
  @Override
  public final JSType substitute() {
    PsiElement location = mySource.getSourceElement();
    JSType result = substituteImpl(() -> location);
    return result != null ? result : this;
  }

  /** The type with its substitutions made; this type, or null, when there is nothing to substitute. */
  public JSType substituteImpl(JSTypeSubstitutionContext context) {
    return this;
  }

  @Override
  public final JSType withNewSource(JSTypeSource source) {
    return copyWithNewSource(source);
  }

  public abstract JSType copyWithNewSource(JSTypeSource source);

  @Override
  public final void buildTypeText(TypeTextFormat format, JSTypeTextBuilder builder) {
    buildTypeTextImpl(format, builder);
  }

  public abstract void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder);

  @Override
  public final Stream<JSType> getFunctionTypes(ProcessingContext context, boolean newCallSignatures) {
    return getFunctionTypesImpl(context, newCallSignatures);
  }

  /** A type that cannot be called has none. */
  public Stream<JSType> getFunctionTypesImpl(ProcessingContext context, boolean newCallSignatures) {
    return Stream.empty();
  }

  @Override
  public final boolean isDirectlyAssignableType(JSType type, ProcessingContext context) {
    return isDirectlyAssignableTypeImpl(type, context);
  }

  /** A value of an equal type can be assigned. */
  public boolean isDirectlyAssignableTypeImpl(JSType type, ProcessingContext context) {
    return equals(type);
  }

  /** The type as an object type with members; one with no members of its own gives an empty one. */
  public JSRecordType asRecordTypeNoCache() {
    return new JSRecordTypeImpl(mySource, List.of());
  }

  /** The type that this one stands for: itself. */
  public JSType getTargetOrSelf() {
    return this;
  }

  /** Writes the type's text, or "any" for a type not known. */
  static void appendType(JSType type, TypeTextFormat format, JSTypeTextBuilder builder) {
    if (type == null) builder.append("any");
    else type.buildTypeText(format, builder);
  }

  static void appendTypes(List<? extends JSType> types, TypeTextFormat format, JSTypeTextBuilder builder) {
    for (int i = 0; i < types.size(); i++) {
      if (i > 0) builder.append(", ");
      appendType(types.get(i), format, builder);
    }
  }
}
