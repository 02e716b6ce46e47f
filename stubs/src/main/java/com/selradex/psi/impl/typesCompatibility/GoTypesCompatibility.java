// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi.impl.typesCompatibility;

/** Whether one type can stand for another. */
public abstract class GoTypesCompatibility {
}
