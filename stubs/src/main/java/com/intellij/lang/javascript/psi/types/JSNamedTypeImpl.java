// Stand-in for the host platform: a type given by its name, such as a class or interface.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

public class JSNamedTypeImpl extends JSTypeBaseImpl {
  private final String myName;

  public JSNamedTypeImpl(String name, JSTypeSource source) {
    super(source);
    myName = name;
  }

  public String getName() {
    return myName;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSNamedTypeImpl(myName, source);
  }

  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    builder.append(myName);
  }

  /** Types of the same kind and name are equal, wherever they come from. */
  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((JSNamedTypeImpl)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }
}
