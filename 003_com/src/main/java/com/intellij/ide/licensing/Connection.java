package com.intellij.ide.licensing;

/** A product's licence connection as the licensing dialogs show it. */
public class Connection {
}
