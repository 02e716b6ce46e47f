package com.intellij.ide.remote.session;

/** Reads the text of a connection point's banner. */
public class TextExtractor {
}
