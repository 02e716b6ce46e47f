// Stand-in for the host platform: message dialogs; where no window can show (headless) the headless answer replies.
package com.intellij.openapi.ui;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class Messages {
  public static final int OK = 0;
  public static final int CANCEL = 2;

  /** Replies to a dialog that cannot show: gets its title and message, returns the exit code. */
  public interface HeadlessAnswer {
    int answer(String title, String message);
  }

  private static volatile HeadlessAnswer ourHeadlessAnswer = (title, message) -> {
    Logger.getInstance(Messages.class).warn("No window to show \"" + title + "\": " + message);
    return CANCEL;
  };

  /** Sets how dialogs are answered in a headless run (by default: logged and cancelled); returns the previous answer. */
  public static HeadlessAnswer setHeadlessAnswer(HeadlessAnswer answer) {
    HeadlessAnswer previous = ourHeadlessAnswer;
    ourHeadlessAnswer = answer;
    return previous;
  }

  public static void showErrorDialog(Project project, String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      ourHeadlessAnswer.answer(title, message);
      return;
    }
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static void showErrorDialog(String message, String title) {
    showErrorDialog(null, message, title);
  }

  public static void showInfoMessage(String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      ourHeadlessAnswer.answer(title, message);
      return;
    }
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static int showOkCancelDialog(String title, String message, String okText, String cancelText) {
    if (GraphicsEnvironment.isHeadless()) return ourHeadlessAnswer.answer(title, message);
    Object[] options = {okText, cancelText};
    int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    return choice == 0 ? OK : CANCEL;
  }

  public static javax.swing.Icon getErrorIcon() {
    return javax.swing.UIManager.getIcon("OptionPane.errorIcon");
  }

  public static void showMessageDialog(java.awt.Component parent, String message, String title, javax.swing.Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      ourHeadlessAnswer.answer(title, message);
      return;
    }
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE, icon);
  }

  /** Shows a dialog with the given buttons; returns the index of the chosen one, or -1 when it is closed. */
  public static int showDialog(java.awt.Component parent, String message, String title, String[] options, int defaultOptionIndex,
                               javax.swing.Icon icon) {
    if (GraphicsEnvironment.isHeadless()) return ourHeadlessAnswer.answer(title, message);
    return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, icon,
                                        options, options.length > defaultOptionIndex ? options[defaultOptionIndex] : null);
  }
}
