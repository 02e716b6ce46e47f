// Stand-in for the host platform: quick documentation in a popup (a project service); the stand-in's popup shows nothing.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.popup.PopupUpdateProcessor;
import java.util.concurrent.CompletableFuture;

public class DocumentationManager {
  private final Project myProject;
  private volatile Editor myEditor;
  private volatile JBPopup myDocInfoHint;

  public DocumentationManager(Project project) {
    myProject = project;
  }

  public static DocumentationManager getInstance(Project project) {
    return project.getService(DocumentationManager.class);
  }

  /** What gives the element whose documentation a link points to. */
  public abstract static class DocumentationCollector {
    public abstract PsiElement getElement(boolean onHover);
  }

  public Project getProject() {
    return myProject;
  }

  /** The editor the documentation was last asked for from, or null. */
  public Editor getEditor() {
    return myEditor;
  }

  /** The documentation popup, or null while none was shown. */
  public JBPopup getDocInfoHint() {
    return myDocInfoHint;
  }

  /** Asks for the documentation of the element at the editor's caret in the file. */
  public void showJavaDocInfo(Editor editor, PsiFile file, boolean requestFocus) {
    myEditor = editor;
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    showJavaDocInfo(element != null ? element : file, element, requestFocus, null);
  }

  public void showJavaDocInfo(PsiElement element, PsiElement original, boolean requestFocus, Runnable closeCallback) {
    doShowJavaDocInfo(CompletableFuture.completedFuture(element), requestFocus, new PopupUpdateProcessor(myProject), original,
                      closeCallback, null, false, false);
  }

  /** Fetches the documentation a link in the component points to; the stand-in has none to fetch, so it is done at once. */
  public ActionCallback cancelAndFetchDocInfoByLink(DocumentationComponent component, DocumentationCollector provider) {
    return ActionCallback.DONE;
  }

  /** Shows the documentation popup; cancelling it runs the close callback. */
  protected void doShowJavaDocInfo(CompletableFuture<? extends PsiElement> elementFuture, boolean requestFocus,
                                   PopupUpdateProcessor updateProcessor, PsiElement originalElement, Runnable closeCallback,
                                   String documentation, boolean useStoredPopupSize, boolean onAutoUpdate) {
    myDocInfoHint = new JBPopup() {
      private boolean visible = true;

      @Override
      public boolean isVisible() {
        return visible;
      }

      @Override
      public boolean isDisposed() {
        return !visible;
      }

      @Override
      public void cancel() {
        if (!visible) return;
        visible = false;
        if (closeCallback != null) closeCallback.run();
      }

      @Override
      public void dispose() {
        cancel();
      }
    };
  }
}
