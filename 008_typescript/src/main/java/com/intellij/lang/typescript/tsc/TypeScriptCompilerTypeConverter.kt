package com.intellij.lang.typescript.tsc

import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.typescript.tsc.gen.Declaration
import com.intellij.lang.typescript.tsc.gen.ObjectType
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.types.TypeScriptCompilerObjectTypeImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager

/** Turns the TypeScript compiler's types into types of the JS type system, and its declarations into PSI. */
@Service(Service.Level.PROJECT)
class TypeScriptCompilerTypeConverter(private val project: Project) {
  /** An object type becomes a [TypeScriptCompilerObjectTypeImpl]; other kinds of compiler types have no JS form here. */
  fun toJSType(type: Type): JSType? = (type as? ObjectType)?.let { TypeScriptCompilerObjectTypeImpl(it, project) }

  /** A signature becomes a function type; a parameter or return type that does not convert is left unknown. */
  fun toJSType(signature: Signature): JSType = JSFunctionTypeImpl(
    JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED,
    signature.parameters.map { JSFunctionTypeImpl.Parameter(it.escapedName, it.type?.let(::toJSType)) },
    signature.resolvedReturnType?.let(::toJSType),
  )

  /** Fills in the properties of a type not resolved yet with the members its symbol declares. */
  fun loadTypeProperties(type: ObjectType) {
    if (type.properties == null) type.properties = type.symbol?.members
  }

  /** The element at the declaration in its file, or null when the file or the element is not found. */
  fun findPsiElement(declaration: Declaration): PsiElement? {
    val file = LocalFileSystem.getInstance().findFileByPath(declaration.fileName) ?: return null
    return PsiManager.getInstance(project).findFile(file)?.findElementAt(declaration.pos)
  }
}
