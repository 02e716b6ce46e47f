// Stand-in for the host platform: a dialog with OK and Cancel. Without a screen (headless) it can't be shown,
// so showing it ends it as cancelled.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  private final Disposable myDisposable = Disposer.newDisposable("dialog");
  private final Component myParent;
  private JDialog myPeer;
  private String myTitle;
  private JComponent myCenterPanel;
  private int myExitCode = CANCEL_EXIT_CODE;
  private List<ValidationInfo> myValidationInfos = new ArrayList<>();

  protected DialogWrapper(Project project) {
    this(project, null, true, IdeModalityType.IDE);
  }

  protected DialogWrapper(Project project, Component parent, boolean canBeParent, IdeModalityType ideModalityType) {
    myParent = parent;
  }

  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType ideModalityType) {
    this(project, null, canBeParent, ideModalityType);
  }

  private final javax.swing.Action myOKAction = new javax.swing.AbstractAction("OK") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doOKAction();
    }
  };
  private final javax.swing.Action myCancelAction = new javax.swing.AbstractAction("Cancel") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      createCancelAction().actionPerformed(e);
    }
  };
  private final java.util.Map<javax.swing.Action, JButton> myButtons = new java.util.HashMap<>();

  protected javax.swing.Action getOKAction() {
    return myOKAction;
  }

  protected javax.swing.Action getCancelAction() {
    return myCancelAction;
  }

  protected void setOKButtonText(String text) {
    myOKAction.putValue(javax.swing.Action.NAME, text);
  }

  /** The button of an action in the dialog's button row. */
  protected JButton getButton(javax.swing.Action action) {
    return myButtons.computeIfAbsent(action, JButton::new);
  }

  protected void createDefaultActions() {
  }

  protected java.awt.event.ActionListener createCancelAction() {
    return e -> doCancelAction();
  }

  public void doCancelAction(java.awt.AWTEvent source) {
    doCancelAction();
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  protected javax.swing.border.Border createContentPaneBorder() {
    return javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8);
  }

  protected javax.swing.border.Border createDefaultBorder() {
    return javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8);
  }

  /** The row of OK and Cancel buttons. */
  protected JComponent createSouthPanel() {
    JPanel panel = new JPanel();
    panel.add(getButton(myOKAction));
    panel.add(getButton(myCancelAction));
    return panel;
  }

  protected void setAutoAdjustable(boolean autoAdjustable) {
  }

  /** Builds the dialog's content; call once the fields it uses are set. */
  protected void init() {
    createDefaultActions();
    myCenterPanel = createCenterPanel();
  }

  protected abstract JComponent createCenterPanel();

  public JComponent getContentPanel() {
    return myCenterPanel;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public Disposable getDisposable() {
    return myDisposable;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected String getHelpId() {
    return null;
  }

  /** The problems with the input; none by default. */
  protected List<ValidationInfo> doValidateAll() {
    return new ArrayList<>();
  }

  /** Checks the input now and keeps the problems to show. */
  protected void startTrackingValidation() {
    myValidationInfos = doValidateAll();
  }

  /** The problems found when the input was last checked. */
  public List<ValidationInfo> getValidationInfos() {
    return myValidationInfos;
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  public void show() {
    if (GraphicsEnvironment.isHeadless()) {
      close(CANCEL_EXIT_CODE);
      return;
    }
    JDialog dialog = getPeer();
    dialog.setTitle(myTitle);
    JPanel buttons = new JPanel();
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ok.addActionListener(e -> {
      doOKAction();
      if (isOK()) dialog.dispose();
    });
    cancel.addActionListener(e -> {
      close(CANCEL_EXIT_CODE);
      dialog.dispose();
    });
    buttons.add(ok);
    buttons.add(cancel);
    dialog.getContentPane().add(myCenterPanel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setVisible(true);
  }

  /** The dialog's window, made on first need (it needs a screen). */
  private JDialog getPeer() {
    if (myPeer == null) {
      Window owner = myParent == null ? null : SwingUtilities.getWindowAncestor(myParent);
      myPeer = new JDialog(owner, myTitle, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    }
    return myPeer;
  }

  public Window getWindow() {
    return getPeer();
  }

  public javax.swing.JRootPane getRootPane() {
    return getPeer().getRootPane();
  }

  public java.awt.Container getContentPane() {
    return getPeer().getContentPane();
  }

  public void setSize(int width, int height) {
    getPeer().setSize(width, height);
  }

  public void setResizable(boolean resizable) {
    getPeer().setResizable(resizable);
  }

  /** Closes with OK unless the input has an error. */
  protected void doOKAction() {
    startTrackingValidation();
    if (myValidationInfos.stream().allMatch(info -> info.warning)) close(OK_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    Disposer.dispose(myDisposable);
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }
}
