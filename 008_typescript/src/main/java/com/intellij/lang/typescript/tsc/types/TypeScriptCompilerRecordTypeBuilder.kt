package com.intellij.lang.typescript.tsc.types

import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory
import com.intellij.lang.typescript.tsc.TypeScriptCompilerTypeConverter
import com.intellij.lang.typescript.tsc.gen.IndexInfo
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/** Builds JS object types from the members of compiler object types. */
@Service(Service.Level.PROJECT)
class TypeScriptCompilerRecordTypeBuilder(private val project: Project) {
  /**
   * An object type with the properties, then the call, construct and index signatures, sourced at [source] when
   * given; null when none of them is known. A member type that does not convert is left unknown.
   */
  fun buildRecordObject(
    properties: List<Symbol>?,
    callSignatures: List<Signature>?,
    constructSignatures: List<Signature>?,
    indexInfos: List<IndexInfo>?,
    source: PsiElement?,
  ): JSRecordType? {
    if (properties == null && callSignatures == null && constructSignatures == null && indexInfos == null) return null
    val converter = project.service<TypeScriptCompilerTypeConverter>()
    val members = buildList<JSRecordType.TypeMember> {
      properties?.mapTo(this) { JSRecordTypeImpl.PropertySignatureImpl(it.escapedName, it.type?.let(converter::toJSType)) }
      callSignatures?.mapTo(this) { JSRecordTypeImpl.CallSignatureImpl(converter.toJSType(it), false) }
      constructSignatures?.mapTo(this) { JSRecordTypeImpl.CallSignatureImpl(converter.toJSType(it), true) }
      indexInfos?.mapTo(this) { JSRecordTypeImpl.IndexSignatureImpl(converter.toJSType(it.keyType), converter.toJSType(it.type)) }
    }
    val typeSource = source?.let(JSTypeSourceFactory::createTypeSource) ?: JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED
    return JSRecordTypeImpl(typeSource, members)
  }
}
