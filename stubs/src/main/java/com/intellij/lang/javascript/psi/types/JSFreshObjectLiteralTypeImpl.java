// Stand-in for the host platform: the type of an object literal just written, before it is widened.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.List;

public class JSFreshObjectLiteralTypeImpl extends JSRecordTypeImpl {
  public JSFreshObjectLiteralTypeImpl(JSTypeSource source, List<? extends TypeMember> members) {
    super(source, members);
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSFreshObjectLiteralTypeImpl(source, getTypeMembers());
  }
}
