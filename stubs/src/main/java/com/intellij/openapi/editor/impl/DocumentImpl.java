// Stand-in for the host platform: an editable text held in memory.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl implements Document {
  private final StringBuilder myText;
  private final java.util.List<com.intellij.openapi.editor.event.DocumentListener> myListeners =
    new java.util.concurrent.CopyOnWriteArrayList<>();
  private volatile long myModificationStamp;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public synchronized String getText() {
    return myText.toString();
  }

  @Override
  public synchronized CharSequence getCharsSequence() {
    return myText.toString();
  }

  @Override
  public synchronized int getTextLength() {
    return myText.length();
  }

  @Override
  public synchronized int getLineCount() {
    int lines = 1;
    for (int i = 0; i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') lines++;
    }
    return lines;
  }

  @Override
  public synchronized int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  @Override
  public synchronized int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      int next = myText.indexOf("\n", offset);
      if (next < 0) throw new IndexOutOfBoundsException("line " + line);
      offset = next + 1;
    }
    return offset;
  }

  @Override
  public synchronized int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  @Override
  public void insertString(int offset, CharSequence s) {
    synchronized (this) {
      myText.insert(offset, s);
      myModificationStamp++;
    }
    changed();
  }

  @Override
  public void setText(CharSequence text) {
    synchronized (this) {
      myText.setLength(0);
      myText.append(text);
      myModificationStamp++;
    }
    changed();
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener,
                                  com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  private void changed() {
    com.intellij.openapi.editor.event.DocumentEvent event = new com.intellij.openapi.editor.event.DocumentEvent(this);
    for (com.intellij.openapi.editor.event.DocumentListener listener : myListeners) listener.documentChanged(event);
  }
}
