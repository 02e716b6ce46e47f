// Stand-in for the host platform: an editor without a window; its view shows the whole text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.InlayModel;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public class EditorImpl extends com.intellij.openapi.util.UserDataHolderBase implements EditorEx {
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
      for (com.intellij.openapi.editor.event.CaretListener listener : myCaretListeners) {
        listener.caretPositionChanged(new com.intellij.openapi.editor.event.CaretEvent(EditorImpl.this));
      }
    }

    @Override
    public void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parent) {
      myCaretListeners.add(listener);
      com.intellij.openapi.util.Disposer.register(parent, () -> myCaretListeners.remove(listener));
    }
  };
  private final java.util.List<com.intellij.openapi.editor.event.CaretListener> myCaretListeners =
    new java.util.concurrent.CopyOnWriteArrayList<>();
  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable("editor");

  /** Disposed when the editor is released. */
  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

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

  private EditorComponentImpl myComponent;
  private javax.swing.JScrollPane myScrollPane;
  private javax.swing.JPanel myPanel;

  public com.intellij.openapi.editor.EditorKind getEditorKind() {
    return com.intellij.openapi.editor.EditorKind.UNTYPED;
  }

  /** The component that shows the text, made on first request. */
  public synchronized EditorComponentImpl getContentComponent() {
    if (myComponent == null) myComponent = new EditorComponentImpl(this);
    return myComponent;
  }

  /** The editor's whole component: a panel holding the scroll pane around its content component. */
  public synchronized javax.swing.JComponent getComponent() {
    if (myPanel == null) {
      myPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
      myPanel.add(getScrollPane());
    }
    return myPanel;
  }

  public synchronized javax.swing.JScrollPane getScrollPane() {
    if (myScrollPane == null) myScrollPane = new javax.swing.JScrollPane(getContentComponent());
    return myScrollPane;
  }

  /** Stops painting until the matching {@link #endSuppressEditorPainting()}; the stand-in keeps no count of it. */
  public synchronized void beginSuppressEditorPainting() {
  }

  public synchronized void endSuppressEditorPainting() {
  }

  @Override
  public TextRange calculateVisibleRange() {
    return new TextRange(0, myDocument.getTextLength());
  }
}
