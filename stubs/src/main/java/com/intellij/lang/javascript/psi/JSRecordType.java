// Stand-in for the host platform: an object type, given by its members.
package com.intellij.lang.javascript.psi;

import java.util.List;

public interface JSRecordType extends JSType {
  List<TypeMember> getTypeMembers();

  /** A property, call, construct or index signature. */
  interface TypeMember {
  }
}
