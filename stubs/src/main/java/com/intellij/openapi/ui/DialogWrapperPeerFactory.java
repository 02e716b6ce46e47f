// Stand-in for the host platform: makes the peer that shows a dialog wrapper (an application service).
package com.intellij.openapi.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public abstract class DialogWrapperPeerFactory {
  public static DialogWrapperPeerFactory getInstance() {
    return ApplicationManager.getApplication().getService(DialogWrapperPeerFactory.class);
  }

  public abstract DialogWrapperPeer createPeer(DialogWrapper wrapper, Project project, boolean canBeParent);
}
