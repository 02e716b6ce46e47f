// Stand-in for the host platform: the documents of files, read once and kept in memory (a new one announced as bound).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class FileDocumentManager {
  private final Map<VirtualFile, Document> myDocuments = new ConcurrentHashMap<>();

  public static FileDocumentManager getInstance() {
    return ApplicationManager.getApplication().getService(FileDocumentManager.class);
  }

  /** The file's document if it was read already, else null. */
  public Document getCachedDocument(VirtualFile file) {
    return myDocuments.get(file);
  }

  /** The document of the file's text (UTF-8), the same one each time; null for a folder or a file that cannot be read. */
  public Document getDocument(VirtualFile file) {
    if (file.isDirectory()) return null;
    Document[] created = new Document[1];
    Document document = myDocuments.computeIfAbsent(file, f -> {
      try {
        return created[0] = new DocumentImpl(new String(f.contentsToByteArray(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        return null;
      }
    });
    if (created[0] != null) {
      ApplicationManager.getApplication().getMessageBus().syncPublisher(FileDocumentBindingListener.TOPIC)
        .fileDocumentBindingChanged(created[0], null, file);
    }
    return document;
  }

  /** The file whose document this is, or null for a document read from no file. */
  public VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }
}
