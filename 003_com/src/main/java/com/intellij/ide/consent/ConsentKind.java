package com.intellij.ide.consent;

/** The kind of consent a dialog asks for. */
public class ConsentKind {
}
