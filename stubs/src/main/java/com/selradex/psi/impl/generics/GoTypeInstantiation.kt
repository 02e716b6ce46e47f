// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.generics

import com.selradex.psi.GoExpression

fun getReverseTypeInferenceContext(expression: GoExpression): GoReverseTypeInferenceContext = GoReverseTypeInferenceContext()
