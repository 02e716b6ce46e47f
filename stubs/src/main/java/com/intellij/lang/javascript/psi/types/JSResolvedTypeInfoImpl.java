// Stand-in for the host platform: a type's name and the elements that declare it (an element may be null when not found).
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;

import java.util.List;

public class JSResolvedTypeInfoImpl implements JSResolvedTypeInfo {
  private final String myTypeName;
  private final List<? extends PsiElement> myElements;

  public JSResolvedTypeInfoImpl(String typeName, List<? extends PsiElement> elements) {
    myTypeName = typeName;
    myElements = elements;
  }

  public String getTypeName() {
    return myTypeName;
  }

  public List<? extends PsiElement> getElements() {
    return myElements;
  }
}
