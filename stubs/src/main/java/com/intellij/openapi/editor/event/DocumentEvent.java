// Stand-in for the host platform: a change to a document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import java.util.EventObject;

public class DocumentEvent extends EventObject {
  public DocumentEvent(Document document) {
    super(document);
  }

  public Document getDocument() {
    return (Document)getSource();
  }
}
