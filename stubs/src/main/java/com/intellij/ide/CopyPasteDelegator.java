// Stand-in for the host platform: copy, cut and paste over the elements a component has selected.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JComponent;

public class CopyPasteDelegator {
  private final Project myProject;
  private final JComponent myComponent;
  private final CopyProvider myCopyProvider = new CopyProvider() { };
  private final CutProvider myCutProvider = new CutProvider() { };
  private final PasteProvider myPasteProvider = new PasteProvider() { };

  public CopyPasteDelegator(Project project, JComponent component) {
    myProject = project;
    myComponent = component;
  }

  protected PsiElement[] getSelectedElements() {
    return PsiElement.EMPTY_ARRAY;
  }

  public CopyProvider getCopyProvider() {
    return myCopyProvider;
  }

  public CutProvider getCutProvider() {
    return myCutProvider;
  }

  public PasteProvider getPasteProvider() {
    return myPasteProvider;
  }
}
