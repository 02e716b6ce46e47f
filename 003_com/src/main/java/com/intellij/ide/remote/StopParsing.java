package com.intellij.ide.remote;

/** Thrown when the handler asks {@link JsonTokenReader} to stop walking the document. */
final class StopParsing extends RuntimeException {
  StopParsing() {
    super(null, null, false, false);
  }
}
