// Stand-in for the host platform: builds a question dialog and asks it.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

public final class MessageDialogBuilder {
  public static OkCancelDialogBuilder okCancel(String title, String message) {
    return new OkCancelDialogBuilder(title, message);
  }

  public static final class OkCancelDialogBuilder {
    private final String title;
    private final String message;
    private String yesText = "OK";
    private String noText = "Cancel";

    private OkCancelDialogBuilder(String title, String message) {
      this.title = title;
      this.message = message;
    }

    public OkCancelDialogBuilder yesText(String yesText) {
      this.yesText = yesText;
      return this;
    }

    /** True when the user chose the yes button. */
    public boolean ask(Project project) {
      return Messages.showOkCancelDialog(title, message, yesText, noText) == Messages.OK;
    }
  }

  public static final class Message {
    private final String title;
    private final String message;
    private String[] buttons = {"OK"};

    public Message(String title, String message) {
      this.title = title;
      this.message = message;
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    /** The text of the button the user chose, or null when the dialog was closed. */
    public String show(Project project, java.awt.Component parent) {
      int choice = Messages.showDialog(parent, message, title, buttons, 0, null);
      return choice >= 0 && choice < buttons.length ? buttons[choice] : null;
    }
  }
}
