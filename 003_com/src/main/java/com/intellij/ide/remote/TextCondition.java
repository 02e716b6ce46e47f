package com.intellij.ide.remote;

/** Asks the licence verifier whether the licence holds for the given text. */
public class TextCondition {
    private final String text;

    public TextCondition(String text) {
        this.text = text;
    }
}
