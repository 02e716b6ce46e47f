// Stand-in for the host platform: a popup; without a screen it is shown in no window, it only keeps its state.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.StackingPopupDispatcher;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.TitlePanel;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> myListeners = new CopyOnWriteArrayList<>();
  private final JPanel myContent = new JPanel(new BorderLayout());
  private Project myProject;
  private String myCaption;
  private Runnable myFinalRunnable;
  private Dimension mySize;
  private boolean myVisible;
  private boolean myDisposed;
  private boolean myOk;
  private boolean myModalContext;

  public AbstractPopup() {
  }

  /** The stand-in's popup made from a chooser: the component in its content, with a caption. */
  public AbstractPopup(Project project, JComponent component, String caption, List<JBPopupListener> listeners) {
    myProject = project;
    myContent.add(component, BorderLayout.CENTER);
    myCaption = caption;
    myListeners.addAll(listeners);
  }

  public void addListener(JBPopupListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(JBPopupListener listener) {
    myListeners.remove(listener);
  }

  /** The stand-in shows no advertisement line. */
  public void setAdText(String s, int alignment) {
  }

  public CaptionPanel getTitle() {
    if (myCaption == null) return new CaptionPanel();
    TitlePanel title = new TitlePanel(null, null);
    title.setText(myCaption);
    return title;
  }

  public void setCaption(String title) {
    myCaption = title;
  }

  public boolean isModalContext() {
    return myModalContext;
  }

  /** Runs when the popup has closed. */
  public void setFinalRunnable(Runnable finalRunnable) {
    myFinalRunnable = finalRunnable;
  }

  /** The stand-in's popups take no focus. */
  public void setRequestFocus(boolean requestFocus) {
  }

  public void setMinimumSize(Dimension size) {
    if (size != null) myContent.setMinimumSize(size);
  }

  @Override
  public boolean isVisible() {
    return myVisible;
  }

  public boolean isPersistent() {
    return false;
  }

  public boolean canShow() {
    return !myVisible && !myDisposed;
  }

  public JComponent getContent() {
    return myContent;
  }

  public JComponent getComponent() {
    return myContent;
  }

  public Project getProject() {
    return myProject;
  }

  protected void beforeShow() {
  }

  protected void setOk(boolean ok) {
    myOk = ok;
  }

  public void showInCenterOf(Component component) {
    doShow();
  }

  public void showUnderneathOf(Component component) {
    doShow();
  }

  public void showUnderneathOf(Component component, boolean useAlignment) {
    doShow();
  }

  public void show(RelativePoint point) {
    doShow();
  }

  public void showInBestPositionFor(DataContext dataContext) {
    doShow();
  }

  public void showInBestPositionFor(Editor editor) {
    doShow();
  }

  public void showInScreenCoordinates(Component owner, Point point) {
    doShow();
  }

  public void showInFocusCenter() {
    doShow();
  }

  public void show(Component owner, int screenX, int screenY, boolean considerForcedXY) {
    doShow();
  }

  public void showCenteredInCurrentWindow(Project project) {
    doShow();
  }

  private void doShow() {
    if (!canShow()) return;
    for (JBPopupListener listener : myListeners) listener.beforeShown(new LightweightWindowEvent(this));
    beforeShow();
    myVisible = true;
    StackingPopupDispatcher.getInstance().onPopupShown(this);
  }

  public void setSize(Dimension size) {
    mySize = size;
  }

  public Dimension getSize() {
    return mySize;
  }

  /** Hides the popup, tells its listeners and runs its final runnable. */
  public void cancel(InputEvent e) {
    if (!myVisible) return;
    myVisible = false;
    StackingPopupDispatcher.getInstance().onPopupHidden(this);
    for (JBPopupListener listener : myListeners) listener.onClosed(new LightweightWindowEvent(this, myOk));
    if (myFinalRunnable != null) myFinalRunnable.run();
  }

  @Override
  public void cancel() {
    cancel(null);
  }

  public void pack(boolean width, boolean height) {
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  /** Where the popup would go: the stand-in places popups at the top left. */
  public Point getBestPositionFor(DataContext dataContext) {
    return new Point();
  }

  public boolean isFocused() {
    return false;
  }

  public void moveToFitScreen() {
  }

  public boolean isNativePopup() {
    return false;
  }

  /** The project's frame, where a popup centred in the current window goes. */
  public static Window getCurrentWindow(Project project) {
    return WindowManager.getInstance().getFrame(project);
  }
}
