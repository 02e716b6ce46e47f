// Stand-in for the host platform: marks a type that the TypeScript compiler resolved already.
package com.intellij.lang.javascript.psi.types.typescript;

public interface TypeScriptCompilerResolvedType {
}
