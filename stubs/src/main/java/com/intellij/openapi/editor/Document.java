// Stand-in for the host platform: the text of a file as lines.
package com.intellij.openapi.editor;

public interface Document {
  /** The 0-based line that holds the offset. */
  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  default String getText() {
    return getCharsSequence().toString();
  }

  default CharSequence getCharsSequence() {
    return "";
  }

  default int getTextLength() {
    return getCharsSequence().length();
  }

  default int getLineCount() {
    return getLineNumber(getTextLength()) + 1;
  }

  default int getLineEndOffset(int line) {
    return line + 1 < getLineCount() ? getLineStartOffset(line + 1) - 1 : getTextLength();
  }

  /** Grows with each change of the text. */
  default long getModificationStamp() {
    return 0;
  }

  /** Tells the listener of each change until the parent is disposed; a read-only document never changes. */
  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener,
                                   com.intellij.openapi.Disposable parentDisposable) {
  }

  /** Only an editable document changes; this one is read-only. */
  default void insertString(int offset, CharSequence s) {
    throw new UnsupportedOperationException("read-only document");
  }

  default void setText(CharSequence text) {
    throw new UnsupportedOperationException("read-only document");
  }
}
