// Stand-in for the host platform: a type that can tell its name and the elements that declare it.
package com.intellij.lang.javascript.psi.types;

public interface JSResolvableType {
  JSResolvedTypeInfo resolveType();
}
