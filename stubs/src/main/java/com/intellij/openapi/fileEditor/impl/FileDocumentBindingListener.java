// Stand-in for the host platform: hears, on the application's message bus, when a document is bound to a file or unbound.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

public interface FileDocumentBindingListener {
  Topic<FileDocumentBindingListener> TOPIC = new Topic<>("file document binding", FileDocumentBindingListener.class);

  void fileDocumentBindingChanged(Document document, VirtualFile oldFile, VirtualFile file);
}
