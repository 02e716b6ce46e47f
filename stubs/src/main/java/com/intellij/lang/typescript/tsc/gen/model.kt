// Stand-in for the host platform: the TypeScript compiler's types and symbols, as the compiler process sends them.
package com.intellij.lang.typescript.tsc.gen

open class Type

open class ObjectType(val objectFlags: Int) : Type() {
  var symbol: Symbol? = null
  var aliasSymbol: Symbol? = null
  var aliasTypeArguments: List<Type>? = null

  /** The resolved properties; null until they are resolved. */
  var properties: List<Symbol>? = null
  var callSignatures: List<Signature>? = null
  var constructSignatures: List<Signature>? = null
  var indexInfos: List<IndexInfo>? = null
}

/** A generic type applied to arguments, such as `Array<T>`. */
class TypeReference(objectFlags: Int) : ObjectType(objectFlags) {
  var resolvedTypeArguments: List<Type>? = null
}

/** An object type with no name of its own, such as an object literal's type or an instantiation of one. */
class AnonymousType(objectFlags: Int) : ObjectType(objectFlags) {
  /** The type this one instantiates. */
  var target: Type? = null
}

class Symbol(val escapedName: String) {
  var declarations: List<Declaration>? = null

  /** The members a class, interface or type literal declares. */
  var members: List<Symbol>? = null

  /** The type of a property or parameter. */
  var type: Type? = null
}

class Signature(val parameters: List<Symbol>, val resolvedReturnType: Type?)

class IndexInfo(val keyType: Type, val type: Type)

/** Where a symbol is declared: a file and the offset in it. */
class Declaration(val fileName: String, val pos: Int)

object ObjectFlagsValues {
  const val Interface: Int = 1 shl 1
  const val Reference: Int = 1 shl 2
  const val Anonymous: Int = 1 shl 4
  const val Instantiated: Int = 1 shl 6
  const val FreshLiteral: Int = 1 shl 13
  const val ArrayLiteral: Int = 1 shl 14
}

/** Whether any of the [flags] is set. */
fun Int.intersects(flags: Int): Boolean = this and flags != 0
