// Stand-in for the host platform: a type of the JavaScript and TypeScript type system.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import java.util.stream.Stream;

public interface JSType {
  enum TypeTextFormat { SIMPLE, PRESENTABLE }

  /** Where the type comes from. */
  JSTypeSource getSource();

  /** The type with its substitutions made; this type when there are none. */
  JSType substitute();

  /** The same type coming from another source. */
  JSType withNewSource(JSTypeSource source);

  void buildTypeText(TypeTextFormat format, JSTypeTextBuilder builder);

  /** The types of the functions a value of this type can be called as, or constructed with when newCallSignatures. */
  Stream<JSType> getFunctionTypes(ProcessingContext context, boolean newCallSignatures);

  /** Whether a value of the given type can be assigned where this type is expected. */
  boolean isDirectlyAssignableType(JSType type, ProcessingContext context);
}
