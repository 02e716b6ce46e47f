package com.intellij.ide.licensing;

/** The client context of a licence connection. */
public class ClientContext {
}
