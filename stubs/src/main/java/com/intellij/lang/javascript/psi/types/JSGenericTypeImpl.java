// Stand-in for the host platform: a generic type applied to arguments, T<A, B>.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

import java.util.List;
import java.util.Objects;

public class JSGenericTypeImpl extends JSTypeBaseImpl {
  private final JSType myType;
  private final List<JSType> myArguments;

  public JSGenericTypeImpl(JSTypeSource source, JSType type, List<? extends JSType> arguments) {
    super(source);
    myType = type;
    myArguments = List.copyOf(arguments);
  }

  /** The generic type itself. */
  public JSType getType() {
    return myType;
  }

  public List<JSType> getArguments() {
    return myArguments;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSGenericTypeImpl(source, myType, myArguments);
  }

  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    appendType(myType, format, builder);
    builder.append("<");
    appendTypes(myArguments, format, builder);
    builder.append(">");
  }

  /** The same type with equal arguments is equal. */
  @Override
  public boolean equals(Object o) {
    return o instanceof JSGenericTypeImpl other && Objects.equals(other.myType, myType) && other.myArguments.equals(myArguments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myType, myArguments);
  }
}
