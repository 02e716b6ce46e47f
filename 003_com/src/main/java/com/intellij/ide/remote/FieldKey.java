package com.intellij.ide.remote;

/** The key naming a field of a licence token's payload. */
public class FieldKey {
}
