package com.selradex.codeInsight.imports

/** An import a file needs: the package's path, and the name it is imported under, if any. */
data class GoImport(val path: String, val alias: String? = null)
