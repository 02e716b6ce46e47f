// Stand-in for the host platform: a language's rules for typing quotes.
package com.intellij.codeInsight.editorActions;

public interface QuoteHandler {
}
