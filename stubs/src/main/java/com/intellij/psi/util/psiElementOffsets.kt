// Stand-in for the host platform: Kotlin shortcuts to an element's offsets.
@file:JvmName("PsiElementOffsets")
package com.intellij.psi.util

import com.intellij.psi.PsiElement

val PsiElement.startOffset: Int
  get() = textRange.startOffset

val PsiElement.endOffset: Int
  get() = textRange.endOffset
