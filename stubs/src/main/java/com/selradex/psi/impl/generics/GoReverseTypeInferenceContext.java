// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.generics;

/** What reverse type inference knows at an expression; the stand-in infers nothing in reverse. */
public final class GoReverseTypeInferenceContext {
}
