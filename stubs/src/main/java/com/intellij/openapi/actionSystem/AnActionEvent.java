// Stand-in for the host platform: what an action is performed in.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final Project myProject;

  public AnActionEvent(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  private Presentation myPresentation = new Presentation();
  private DataContext myDataContext = dataId -> null;

  /** An event in the place, with the presentation, over the data context (its project is the context's one). */
  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    AnActionEvent event = new AnActionEvent(dataContext.getData(CommonDataKeys.PROJECT));
    event.myPresentation = presentation;
    event.myDataContext = dataContext;
    return event;
  }

  private java.awt.event.InputEvent myInputEvent;
  private String myPlace;

  /** An event made from a mouse or key event in the place, with the presentation, over the data context. */
  public static AnActionEvent createFromInputEvent(java.awt.event.InputEvent inputEvent, String place, Presentation presentation,
                                                   DataContext dataContext, boolean isContextMenuAction, boolean isActionToolbar) {
    AnActionEvent event = createFromDataContext(place, presentation, dataContext);
    event.myInputEvent = inputEvent;
    event.myPlace = place;
    return event;
  }

  public java.awt.event.InputEvent getInputEvent() {
    return myInputEvent;
  }

  public String getPlace() {
    return myPlace;
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }
}
