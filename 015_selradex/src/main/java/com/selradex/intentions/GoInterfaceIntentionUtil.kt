package com.selradex.intentions

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil

/** The type declaration and its interface type when the element is inside the braces of `type X interface {...}`. */
internal fun getInterfaceTypeSpec(element: PsiElement): Pair<GoTypeSpec, GoInterfaceType>? {
  val interfaceType = PsiTreeUtil.getParentOfType(element, GoInterfaceType::class.java, false) ?: return null
  val typeSpec = PsiTreeUtil.getParentOfType(interfaceType, GoTypeSpec::class.java, true) ?: return null
  if (typeSpec.specType?.type != interfaceType) return null
  val lbrace = interfaceType.lbrace ?: return null
  if (element.textRange.startOffset < lbrace.textRange.endOffset) return null
  return typeSpec to interfaceType
}

/**
 * The types of the interface's package (the Go files of its folder, or its own file) that have a method of each
 * name the interface has. An interface without methods would be implemented by every type, so none are looked for.
 */
internal fun findImplementations(interfaceSpec: GoTypeSpec): List<GoTypeSpec> {
  val interfaceType = interfaceSpec.specType?.type as? GoInterfaceType ?: return emptyList()
  val names = interfaceType.methods.mapNotNull { it.name }.toSet()
  if (names.isEmpty()) return emptyList()
  val file = interfaceSpec.containingFile ?: return emptyList()
  val files = file.containingDirectory?.files?.filterIsInstance<GoFile>()?.filter { it.packageName == file.packageName }
                ?.takeIf { it.isNotEmpty() } ?: listOf(file)
  return files.flatMap { it.types }
    .filter { it != interfaceSpec && it.specType?.type !is GoInterfaceType }
    .filter { spec -> GoPsiImplUtil.getMethods(spec).mapNotNull { it.name }.containsAll(names) }
}
