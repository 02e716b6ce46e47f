// Stand-in for the host platform: the Go language service's PSI (a whole language service, kept out of the part).
package com.selradex.psi;

public interface GoTopLevelDeclaration extends GoCompositeElement {
}
