// Stand-in for the host platform: an editor without a window; its view shows the whole text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.InlayModel;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public class EditorImpl implements EditorEx {
  private final Document myDocument;
  private final Project myProject;
  private final InlayModelImpl myInlayModel = new InlayModelImpl();
  private int myOffset;
  private final CaretModel myCaret = new CaretModel() {
    @Override
    public int getOffset() {
      return Math.min(myOffset, myDocument.getTextLength());
    }

    @Override
    public void moveToOffset(int offset) {
      myOffset = offset;
    }
  };

  public EditorImpl(Document document, Project project) {
    myDocument = document;
    myProject = project;
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public CaretModel getCaretModel() {
    return myCaret;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public InlayModel getInlayModel() {
    return myInlayModel;
  }

  @Override
  public TextRange calculateVisibleRange() {
    return new TextRange(0, myDocument.getTextLength());
  }
}
