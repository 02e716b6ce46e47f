package com.intellij.lang.typescript.tsc.types

import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.typescript.tsc.gen.ObjectType
import com.intellij.openapi.project.Project

/**
 * A generic type built from a compiler type: the compiler has already applied the arguments, so it is not substituted
 * again, and its members are those of the compiler type [tscType].
 */
class JSGenericTypeImplNoSubstitute(
  source: JSTypeSource,
  type: JSType,
  arguments: List<JSType>,
  private val project: Project,
  private val tscType: ObjectType,
) : JSGenericTypeImpl(source, type, arguments) {
  override fun substituteImpl(context: JSTypeSubstitutionContext): JSType = this

  override fun asRecordTypeNoCache(): JSRecordType = TypeScriptCompilerObjectTypeImpl(tscType, project).asRecordTypeNoCache()

  override fun copyWithNewSource(source: JSTypeSource): JSType = JSGenericTypeImplNoSubstitute(source, type, arguments, project, tscType)
}
