// Stand-in for the host platform: the documents of a project's parsed files.
package com.intellij.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@Service(Service.Level.PROJECT)
public final class PsiDocumentManager {
  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  private final Map<PsiFile, Document> myDocuments = Collections.synchronizedMap(new WeakHashMap<>());

  /** A document over the file's text, made once per file, or null for a file without text. */
  public Document getDocument(PsiFile file) {
    String text = file.getText();
    return text == null ? null : myDocuments.computeIfAbsent(file, f -> new com.intellij.openapi.editor.impl.DocumentImpl(text));
  }

  /** Brings the file's tree up to its document; the stand-in has no parser, so the tree stays as it was. */
  public void commitDocument(Document document) {
  }
}
