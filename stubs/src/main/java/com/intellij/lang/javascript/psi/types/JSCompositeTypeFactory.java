// Stand-in for the host platform: makes types built of other types (here tuples).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

import java.util.List;

public final class JSCompositeTypeFactory {
  /** A tuple of the types; the element at restIndex (-1: none) takes the rest; the last argument is not read by the stand-in. */
  public static JSType createTupleType(JSTypeSource source, List<? extends JSType> types, boolean isReadonly, int restIndex,
                                       boolean explicitlyDeclared) {
    return new TupleType(source, List.copyOf(types), isReadonly, restIndex);
  }

  private static final class TupleType extends JSTypeBaseImpl {
    private final List<JSType> myTypes;
    private final boolean myReadonly;
    private final int myRestIndex;

    TupleType(JSTypeSource source, List<JSType> types, boolean readonly, int restIndex) {
      super(source);
      myTypes = types;
      myReadonly = readonly;
      myRestIndex = restIndex;
    }

    @Override
    public JSType copyWithNewSource(JSTypeSource source) {
      return new TupleType(source, myTypes, myReadonly, myRestIndex);
    }

    /** {@code [A, B]}, {@code readonly [A, ...B]} */
    @Override
    public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
      builder.append(myReadonly ? "readonly [" : "[");
      for (int i = 0; i < myTypes.size(); i++) {
        if (i > 0) builder.append(", ");
        if (i == myRestIndex) builder.append("...");
        appendType(myTypes.get(i), format, builder);
      }
      builder.append("]");
    }
  }
}
