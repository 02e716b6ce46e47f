package com.intellij.lang.typescript.tsc.types

import com.intellij.lang.javascript.evaluation.JSTypeEvaluationLocationProvider
import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext
import com.intellij.lang.javascript.psi.JSTypeTextBuilder
import com.intellij.lang.javascript.psi.types.JSAliasTypeImpl
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory
import com.intellij.lang.javascript.psi.types.JSFreshObjectLiteralTypeImpl
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl
import com.intellij.lang.javascript.psi.types.JSReadonlyArrayTypeImpl
import com.intellij.lang.javascript.psi.types.JSResolvableType
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfoImpl
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeContext
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveReadonlyArrayType
import com.intellij.lang.typescript.tsc.TypeScriptCompilerSymbolTypeBuilder
import com.intellij.lang.typescript.tsc.TypeScriptCompilerTypeConverter
import com.intellij.lang.typescript.tsc.gen.AnonymousType
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues
import com.intellij.lang.typescript.tsc.gen.ObjectType
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.gen.TypeReference
import com.intellij.lang.typescript.tsc.gen.intersects
import com.intellij.lang.javascript.psi.types.TypeScriptMappedJSTypeImpl
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptCompilerResolvedType
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.ProcessingContext
import java.util.stream.Stream

class TypeScriptCompilerObjectTypeImpl(tscType: ObjectType, project: Project) : TypeScriptCompilerTypeDelegate<ObjectType>(
    tscType, project, JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED
), JSResolvableType {
  private val converter get() = project.service<TypeScriptCompilerTypeConverter>()
  private val recordBuilder: TypeScriptCompilerRecordTypeBuilder get() = project.service<TypeScriptCompilerRecordTypeBuilder>()

  private fun asJSTypeSubstituted(): JSType? {
    // substitute() returning this means nothing changed, which is mapped to null so callers fall
    // back to their own behaviour.
    return substitute().takeIf { it != this }
  }

  override fun substituteImpl(context: JSTypeSubstitutionContext): JSType? {
    val jsType = JSTypeEvaluationLocationProvider.withTypeEvaluationLocation(context.location) {
      asJSType(keepAlias = false)
    }

    if (jsType != null && JSAliasTypeImpl.shouldPreserveAlias(this, jsType)) {
      tscType.aliasSymbol?.let { alias ->
        project.service<TypeScriptCompilerSymbolTypeBuilder>().buildTypeFromDeclarations(alias, true)?.let { aliasType ->
          // Unlike convertTypeArguments, alias arguments that fail to convert are dropped one by
          // one, so the alias may get fewer arguments than the compiler reported.
          val typeArguments = tscType.aliasTypeArguments
            ?.map { converter.toJSType(it) }
            ?.filterNotNull()
            ?: emptyList()

          return when {
            // A one-argument array alias becomes T[] or readonly T[] instead of a generic wrapper.
            typeArguments.size == 1 &&
            (aliasType is JSPrimitiveReadonlyArrayType || aliasType is JSPrimitiveArrayType)
            -> buildGenericType(aliasType, typeArguments)

            typeArguments.isNotEmpty() -> object : JSGenericTypeImpl(aliasType.source, aliasType, typeArguments),
                                                    TypeScriptCompilerResolvedType {
              override fun substituteImpl(context: JSTypeSubstitutionContext): JSType {
                // Substitution stops at this generic: a mapped type is returned as is, anything
                // else returns this same object.
                return if (jsType is TypeScriptMappedJSTypeImpl) return jsType
                else this
              }

              // Members come from the compiler type, not from the alias declaration.
              override fun asRecordTypeNoCache(): JSRecordType {
                return this@TypeScriptCompilerObjectTypeImpl.asRecordTypeNoCache()
              }
            }

            else -> object : JSAliasTypeImpl(aliasType, jsType, jsType.source) {
              // As above, the record view reflects the compiler type's own members.
              override fun asRecordTypeNoCache(): JSRecordType {
                return this@TypeScriptCompilerObjectTypeImpl.asRecordTypeNoCache()
              }
            }
          }
        }
      }
    }
    return jsType
  }

  override fun asJSType(keepAlias: Boolean): JSType? {
    val (aliasSymbol, aliasArguments) = getSymbolAndTypeArguments(keepAlias)
    val typeArgs = convertTypeArguments(aliasArguments)

    if (aliasSymbol == null) {
      // A type with no symbol converts only when it looks like a tuple; otherwise the result is
      // null.
      return if (isTupleOrTupleLike(typeArgs)) {
        JSCompositeTypeFactory.createTupleType(source, typeArgs, false, -1, false)
      }
      else {
        null
      }
    }

    // Instantiated types are not rebuilt from their declaration, because that would lose the
    // instantiation; they fall through to a record built from their actual properties.
    if (!tscType.objectFlags.intersects(ObjectFlagsValues.Instantiated)) {
      // non-instantiated object type - we can create Base[] or Base<Generic> JSType
      val baseType = buildBaseType(aliasSymbol)
      if (baseType != null) {
        return if (typeArgs.isNotEmpty()) buildGenericType(baseType, typeArgs) else baseType
      }
    }

    val baseType = buildRecordObject() ?: return null
    return when {
      // The fresh-literal flag makes the record a fresh object literal type with the same members.
      tscType.objectFlags.intersects(ObjectFlagsValues.FreshLiteral) -> {
        JSFreshObjectLiteralTypeImpl(baseType.source, baseType.typeMembers)
      }
      else -> baseType
    }
  }

  private fun convertTypeArguments(aliasArguments: List<Type>): List<JSType> {
    // when building type arguments we not only convert them to JSType, but also we check
    // if all type arguments are convertible to JSType
    val typeArgs = aliasArguments.map { converter.toJSType(it) }
    // One argument that fails to convert empties the whole list, so the caller builds a
    // non-generic base type (or rejects a tuple) instead of a generic with missing arguments.
    if (typeArgs.any { it == null }) {
      return listOf()
    }
    return typeArgs.filterNotNull()
  }

  /**
   * Preserve of alias symbol
   */
  fun getSymbolAndTypeArguments(keepAlias: Boolean = true): Pair<Symbol?, List<Type>> {
    return when (val alias = tscType.aliasSymbol) {
      null -> Pair(tscType.symbol, ((tscType as? TypeReference)?.resolvedTypeArguments ?: emptyList()))
      else -> {
        if (!keepAlias) {
          // Without keepAlias the alias is ignored and the type's own symbol is used; only a
          // TypeReference contributes type arguments, anything else gets an empty list.
          return Pair(tscType.symbol, ((tscType as? TypeReference)?.resolvedTypeArguments ?: emptyList()))
        }
        val typeArgs = tscType.aliasTypeArguments ?: emptyList()
        // we do not check that alias type arguments may be non exhaustive
        Pair(alias, typeArgs)
      }
    }
  }

  private fun isTupleOrTupleLike(typeArgs: List<JSType>): Boolean {
    if (typeArgs.isEmpty()) {
      // empty type arguments lead to type which doesn't look like tuple
      return false
    }

    if (tscType.objectFlags.intersects(ObjectFlagsValues.ArrayLiteral)) {
      return true
    }

    // without the array literal flag we should check that actual properties look like tuple
    converter.loadTypeProperties(tscType)
    val properties = tscType.properties ?: return false
    val propNames = properties.map { it.escapedName }
    val (numericPropNames, otherPropNames) = propNames.partition { it.toUIntOrNull() != null }

    // The numeric property names must be exactly "0" to "n-1" for n type arguments, so two
    // arguments require "0" and "1" and nothing like "2"; the listed array methods must also be
    // present for the type to count as a tuple.
    return numericPropNames.toSet() == (0..<typeArgs.size).map { it.toString() }.toSet()
      && otherPropNames.toSet().containsAll(setOf("concat", "filter", "indexOf", "length", "map"))
  }

  fun buildBaseType(symbol: Symbol): JSType? {
    val specialType = getSpecialType(symbol)
    if (specialType != null) {
      return specialType
    }
    // The alias is preserved only for reference or interface types.
    val preserveAlias = tscType.objectFlags.intersects(ObjectFlagsValues.Reference) || tscType.objectFlags.intersects(ObjectFlagsValues.Interface)
    return project.service<TypeScriptCompilerSymbolTypeBuilder>()
      .buildTypeFromDeclarations(symbol, preserveAlias)
  }

  private fun getSpecialType(baseTypeSymbol: Symbol): JSType? {
    val specialType = JSSpecialNamedTypeImpl.getSpecialType(baseTypeSymbol.escapedName, source, JSTypeContext.INSTANCE, false) ?: return null
    val definitionSource = baseTypeSymbol.declarations
      ?.firstNotNullOfOrNull { converter.findPsiElement(it) }
      ?.let { JSTypeSourceFactory.createTypeSource(it) } ?: return specialType
    return specialType.withNewSource(definitionSource)
  }

  private fun buildGenericType(baseType: JSType, typeArguments: List<JSType>): JSType {
    assert(typeArguments.isNotEmpty())
    return when {
      typeArguments.size == 1 && baseType is JSPrimitiveReadonlyArrayType -> {
        JSReadonlyArrayTypeImpl(typeArguments.single(), baseType.source)
      }
      typeArguments.size == 1 && baseType is JSPrimitiveArrayType -> {
        JSArrayTypeImpl(typeArguments.single(), baseType.source)
      }
      else -> {
        JSGenericTypeImplNoSubstitute(
          baseType.source,
          baseType, typeArguments, project, tscType
        )
      }
    }
  }

  private fun buildRecordObject(): JSRecordType? {
    val objectSource = tscType.symbol?.let {
      // A PSI source is attached only when the symbol has exactly one declaration; zero or several
      // give null.
      project.service<TypeScriptCompilerSymbolTypeBuilder>().findPsiDeclarations(it)?.singleOrNull()
    }

    // Same loading requirement as in the tuple check; properties may be unset until
    // loadTypeProperties runs.
    converter.loadTypeProperties(tscType)
    return recordBuilder.buildRecordObject(tscType.properties, tscType.callSignatures, tscType.constructSignatures, tscType.indexInfos,
                                           objectSource)
  }

  /**
   * This type keeps its source; the same instance is returned whatever source is passed.
   */
  override fun copyWithNewSource(source: JSTypeSource): JSType {
    return this
  }

  override fun getFunctionTypesImpl(processingContext: ProcessingContext, newCallSignatures: Boolean): Stream<JSType> {
    val substitutedType = asJSTypeSubstituted()
    if (substitutedType != null) {
      return substitutedType.getFunctionTypes(processingContext, newCallSignatures)
    }
    val signatures = when (newCallSignatures) {
      true -> tscType.constructSignatures
      else -> tscType.callSignatures
    } ?: return Stream.empty<JSType>()

    return signatures.stream().map(converter::toJSType)
  }

  override fun resolveType(): JSResolvedTypeInfo {
    // A missing symbol gives an empty type name and no elements.
    val typeName = tscType.symbol?.escapedName ?: ""
    val psiElements = tscType.symbol?.declarations?.mapNotNull { converter.findPsiElement(it) } ?: emptyList()
    return JSResolvedTypeInfoImpl(typeName, psiElements)
  }

  override fun isDirectlyAssignableTypeImpl(elementType: JSType, processingContext: ProcessingContext): Boolean {
    val substitutedType = asJSTypeSubstituted()
    return when (substitutedType) {
      null -> {
        super.isDirectlyAssignableTypeImpl(elementType, processingContext)
      }
      else -> substitutedType.isDirectlyAssignableType(elementType, processingContext)
    }
  }

  override fun asRecordTypeNoCache(): JSRecordType {
    return buildRecordObject() ?: super.asRecordTypeNoCache()
  }

  override fun buildTypeTextImpl(format: JSType.TypeTextFormat, builder: JSTypeTextBuilder) {
    // SIMPLE format always uses the default text; other formats try the alias or base presentation
    // first and fall back when it is null.
    when (format != JSType.TypeTextFormat.SIMPLE) {
      true -> getJSTypeForPresentation()?.buildTypeText(format, builder) ?: super.buildTypeTextImpl(format, builder)
      else -> super.buildTypeTextImpl(format, builder)
    }
  }

  private fun getJSTypeForPresentation(): JSType? {
    // "presentation" means an approximation of this type to something resembling original type
    val (aliasSymbol, aliasArguments) = getSymbolAndTypeArguments(keepAlias = true)
    val typeArgs = convertTypeArguments(aliasArguments)

    if (aliasSymbol == null) {
      return null
    }

    val baseType = buildBaseType(aliasSymbol)
    if (baseType == null) {
      return null
    }
    return if (typeArgs.isNotEmpty()) buildGenericType(baseType, typeArgs) else baseType
  }

  override fun getTargetOrSelf(): JSType {
    // Anonymous types are reported as their target when that target converts to a JSType.
    if (tscType.objectFlags.intersects(ObjectFlagsValues.Anonymous)) {
      val type = (tscType as AnonymousType).target
      if (type != null) {
        val jsType = converter.toJSType(type)
        if (jsType != null) {
          return jsType
        }
      }
    }
    return super.getTargetOrSelf()
  }
}
