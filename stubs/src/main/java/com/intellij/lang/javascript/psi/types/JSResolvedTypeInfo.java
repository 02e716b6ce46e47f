// Stand-in for the host platform: what a type resolves to.
package com.intellij.lang.javascript.psi.types;

public interface JSResolvedTypeInfo {
}
