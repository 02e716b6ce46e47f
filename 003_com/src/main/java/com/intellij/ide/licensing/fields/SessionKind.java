package com.intellij.ide.licensing.fields;

/** The kind of session a licence connection allows. */
public class SessionKind {
}
