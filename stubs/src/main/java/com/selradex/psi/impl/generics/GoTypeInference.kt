// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.generics

import com.intellij.psi.ResolveState
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoTypeParameter

/** Whether reverse type inference may be used for the element; the stand-in does none. */
fun isReverseTypeInferenceEnabled(element: GoTypeOwner): Boolean = false

/** The single term of a type parameter's constraint, if it has one; the stand-in reads no constraints. */
fun coreTerm(typeParameter: GoTypeParameter?, state: ResolveState?): GoTypeTerm? = null
