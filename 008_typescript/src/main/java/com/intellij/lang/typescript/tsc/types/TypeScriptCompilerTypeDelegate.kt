package com.intellij.lang.typescript.tsc.types

import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.JSTypeTextBuilder
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.openapi.project.Project

/**
 * A type of the JS type system whose meaning is a type of the TypeScript compiler, [tscType]: what it is in JS terms
 * is worked out on demand by [asJSType].
 */
abstract class TypeScriptCompilerTypeDelegate<T : Any>(val tscType: T, val project: Project, source: JSTypeSource) : JSTypeBaseImpl(source) {
  /**
   * The compiler type as a JS type, or null when it has none. With [keepAlias], a type reached through a type alias
   * is given as the alias with its arguments; without, as the type itself.
   */
  abstract fun asJSType(keepAlias: Boolean): JSType?

  /** The text of the type's JS form, keeping its alias; "any" when it has no JS form. */
  override fun buildTypeTextImpl(format: JSType.TypeTextFormat, builder: JSTypeTextBuilder) {
    val jsType = asJSType(keepAlias = true)
    if (jsType == null) builder.append("any") else jsType.buildTypeText(format, builder)
  }

  /** Two delegates of the same compiler type are the same type. */
  override fun equals(other: Any?): Boolean = other is TypeScriptCompilerTypeDelegate<*> && other.javaClass == javaClass && other.tscType == tscType

  override fun hashCode(): Int = tscType.hashCode()
}
