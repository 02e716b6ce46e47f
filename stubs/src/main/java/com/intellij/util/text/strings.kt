// Stand-in for the host platform: Kotlin helpers over strings.
@file:JvmName("StringsKt")
package com.intellij.util.text

/** Null for an empty string (or a blank one, if asked). */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || nullizeSpaces && isBlank()) null else this
