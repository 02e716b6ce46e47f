package com.intellij.ide.C;

/** A product's licence connection as the subscription panel shows it. */
public class Connection {
}
