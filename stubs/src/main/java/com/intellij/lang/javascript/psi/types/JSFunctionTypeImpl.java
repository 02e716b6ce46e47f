// Stand-in for the host platform: the type of a function, by its parameters and return type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

import java.util.List;

public class JSFunctionTypeImpl extends JSTypeBaseImpl {
  /** A parameter's name and type (null when not known). */
  public record Parameter(String name, JSType type) {
  }

  private final List<Parameter> myParameters;
  private final JSType myReturnType;

  public JSFunctionTypeImpl(JSTypeSource source, List<Parameter> parameters, JSType returnType) {
    super(source);
    myParameters = List.copyOf(parameters);
    myReturnType = returnType;
  }

  public List<Parameter> getParameters() {
    return myParameters;
  }

  public JSType getReturnType() {
    return myReturnType;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSFunctionTypeImpl(source, myParameters, myReturnType);
  }

  /** {@code (a: A, b: B) => R} */
  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    builder.append("(");
    for (int i = 0; i < myParameters.size(); i++) {
      if (i > 0) builder.append(", ");
      builder.append(myParameters.get(i).name()).append(": ");
      appendType(myParameters.get(i).type(), format, builder);
    }
    builder.append(") => ");
    appendType(myReturnType, format, builder);
  }
}
