// Stand-in for the host platform: Python plug-in, an f-string literal.
package com.jetbrains.python.psi;

public interface PyFormattedStringElement extends PyStringElement {
}
