// Stand-in for the host platform: a type alias, shown by its name, that means the type it names.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;

public class JSAliasTypeImpl extends JSTypeBaseImpl {
  private final JSType myAlias;
  private final JSType myOriginalType;

  public JSAliasTypeImpl(JSType alias, JSType originalType, JSTypeSource source) {
    super(source);
    myAlias = alias;
    myOriginalType = originalType;
  }

  /** Whether the type is worth an alias in front of it: not when it is an alias already. */
  public static boolean shouldPreserveAlias(JSType aliasedType, JSType type) {
    return !(type instanceof JSAliasTypeImpl);
  }

  public JSType getAlias() {
    return myAlias;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSAliasTypeImpl(myAlias, myOriginalType, source);
  }

  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    myAlias.buildTypeText(format, builder);
  }

  /** The members of the type the alias names. */
  @Override
  public JSRecordType asRecordTypeNoCache() {
    return myOriginalType instanceof JSTypeBaseImpl original ? original.asRecordTypeNoCache() : super.asRecordTypeNoCache();
  }
}
