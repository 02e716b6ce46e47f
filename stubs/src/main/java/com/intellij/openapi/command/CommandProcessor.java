// Stand-in for the host platform: runs commands (undoable steps); the stand-in keeps no undo history.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor ourInstance = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return ourInstance;
  }

  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    command.run();
  }

  private volatile String myCurrentCommandName;

  /** The name of the command being run, or null. */
  public String getCurrentCommandName() {
    return myCurrentCommandName;
  }

  public void setCurrentCommandName(String name) {
    myCurrentCommandName = name;
  }
}
