package com.selradex.refactor

object GoNameSuggestionProvider {
  /** The name itself when it is free, else the name with the smallest number (from 1) that makes it free. */
  @JvmStatic
  fun addNumberSuffixIfNeeded(name: String, usedNames: Set<String>): String {
    if (name !in usedNames) return name
    return generateSequence(1) { it + 1 }.map { "$name$it" }.first { it !in usedNames }
  }
}
