package com.intellij.lang.typescript.tsc

import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.types.JSNamedTypeImpl
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeContext
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/** Builds the JS types that compiler symbols name, from their declarations. */
@Service(Service.Level.PROJECT)
class TypeScriptCompilerSymbolTypeBuilder(private val project: Project) {
  /**
   * The type the symbol names, sourced at its first declaration found in PSI: a special type for the names the type
   * system knows itself, else a type of the symbol's name. Without [preserveAlias] the symbol is not kept by name and
   * there is no such type: the caller builds the type from its members instead.
   */
  fun buildTypeFromDeclarations(symbol: Symbol, preserveAlias: Boolean): JSType? {
    if (!preserveAlias) return null
    val source = findPsiDeclarations(symbol)?.firstOrNull()?.let(JSTypeSourceFactory::createTypeSource)
                 ?: JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED
    return JSSpecialNamedTypeImpl.getSpecialType(symbol.escapedName, source, JSTypeContext.INSTANCE, false)
           ?: JSNamedTypeImpl(symbol.escapedName, source)
  }

  /** The PSI of the symbol's declarations that are found, or null when the symbol has no declarations. */
  fun findPsiDeclarations(symbol: Symbol): List<PsiElement>? {
    val converter = project.service<TypeScriptCompilerTypeConverter>()
    return symbol.declarations?.mapNotNull { converter.findPsiElement(it) }
  }
}
