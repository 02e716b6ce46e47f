// Stand-in for the host platform: an object type made of property, call, construct and index signatures.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.util.ProcessingContext;

import java.util.List;
import java.util.stream.Stream;

public class JSRecordTypeImpl extends JSTypeBaseImpl implements JSRecordType {
  private final List<TypeMember> myMembers;

  public JSRecordTypeImpl(JSTypeSource source, List<? extends TypeMember> members) {
    super(source);
    myMembers = List.copyOf(members);
  }

  @Override
  public List<TypeMember> getTypeMembers() {
    return myMembers;
  }

  @Override
  public JSType copyWithNewSource(JSTypeSource source) {
    return new JSRecordTypeImpl(source, myMembers);
  }

  @Override
  public JSRecordType asRecordTypeNoCache() {
    return this;
  }

  /** The types of the call signatures, or of the construct signatures when newCallSignatures. */
  @Override
  public Stream<JSType> getFunctionTypesImpl(ProcessingContext context, boolean newCallSignatures) {
    return myMembers.stream()
      .filter(member -> member instanceof CallSignatureImpl call && call.isConstruct() == newCallSignatures)
      .map(member -> ((CallSignatureImpl)member).getFunctionType());
  }

  /** {@code {a: A; (x: X) => R; new () => C; [key: K]: V}} */
  @Override
  public void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    if (builder.enterNested()) {
      builder.append("{");
      for (int i = 0; i < myMembers.size(); i++) {
        if (i > 0) builder.append("; ");
        TypeMember member = myMembers.get(i);
        if (member instanceof PropertySignatureImpl property) {
          builder.append(property.getMemberName()).append(": ");
          appendType(property.getJSType(), format, builder);
        }
        else if (member instanceof CallSignatureImpl call) {
          if (call.isConstruct()) builder.append("new ");
          appendType(call.getFunctionType(), format, builder);
        }
        else if (member instanceof IndexSignatureImpl index) {
          builder.append("[key: ");
          appendType(index.getKeyType(), format, builder);
          builder.append("]: ");
          appendType(index.getValueType(), format, builder);
        }
      }
      builder.append("}");
    }
    else {
      builder.append("{...}");
    }
    builder.exitNested();
  }

  /** A property and its type (null when not known). */
  public static final class PropertySignatureImpl implements TypeMember {
    private final String myName;
    private final JSType myType;

    public PropertySignatureImpl(String name, JSType type) {
      myName = name;
      myType = type;
    }

    public String getMemberName() {
      return myName;
    }

    public JSType getJSType() {
      return myType;
    }
  }

  /** A call signature, or a construct signature when construct. */
  public static final class CallSignatureImpl implements TypeMember {
    private final JSType myFunctionType;
    private final boolean myConstruct;

    public CallSignatureImpl(JSType functionType, boolean construct) {
      myFunctionType = functionType;
      myConstruct = construct;
    }

    public JSType getFunctionType() {
      return myFunctionType;
    }

    public boolean isConstruct() {
      return myConstruct;
    }
  }

  /** An index signature: values of the value type under keys of the key type. */
  public static final class IndexSignatureImpl implements TypeMember {
    private final JSType myKeyType;
    private final JSType myValueType;

    public IndexSignatureImpl(JSType keyType, JSType valueType) {
      myKeyType = keyType;
      myValueType = valueType;
    }

    public JSType getKeyType() {
      return myKeyType;
    }

    public JSType getValueType() {
      return myValueType;
    }
  }
}
