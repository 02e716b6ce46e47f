// Stand-in for the host platform: an array type, T[].
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

import java.util.Objects;

public class JSArrayTypeImpl extends JSTypeBaseImpl {
  private final JSType myType;

  public JSArrayTypeImpl(JSType type, JSTypeSource source) {
    super(source);
    myType = type;
  }

  /** The element type. */
  public JSType getType() {
    return myType;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSArrayTypeImpl(myType, source);
  }

  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    appendType(myType, format, builder);
    builder.append("[]");
  }

  /** Arrays of equal element types are equal. */
  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(((JSArrayTypeImpl)o).myType, myType);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myType);
  }
}
