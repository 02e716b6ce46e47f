// Stand-in for the host platform: the documents of a project's parsed files.
package com.intellij.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class PsiDocumentManager {
  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  private final java.util.Map<PsiFile, Document> myDocuments = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** A document over the file's text, made once per file, or null for a file without text. */
  public Document getDocument(PsiFile file) {
    String text = file.getText();
    return text == null ? null : myDocuments.computeIfAbsent(file, f -> new com.intellij.openapi.editor.impl.DocumentImpl(text));
  }

  /** Brings the file's tree up to its document; the stand-in has no parser, so the tree stays as it was. */
  public void commitDocument(Document document) {
  }

  private static final class TextDocument implements Document {
    private final List<Integer> myLineStarts = new ArrayList<>();

    TextDocument(String text) {
      myLineStarts.add(0);
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == '\n') myLineStarts.add(i + 1);
      }
    }

    @Override
    public int getLineNumber(int offset) {
      int line = 0;
      while (line + 1 < myLineStarts.size() && myLineStarts.get(line + 1) <= offset) line++;
      return line;
    }

    @Override
    public int getLineStartOffset(int line) {
      return myLineStarts.get(line);
    }
  }
}
