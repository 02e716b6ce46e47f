package com.intellij.ide.remote;

import java.io.IOException;

/** A JSON document that does not have the expected shape. */
final class JsonParseError extends IOException {
  JsonParseError(String message) {
    super(message);
  }
}
