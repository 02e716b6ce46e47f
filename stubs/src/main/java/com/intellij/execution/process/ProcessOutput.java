// Stand-in for the host platform: what a finished process printed, and its exit code.
package com.intellij.execution.process;

public class ProcessOutput {
  private final String myStdout;
  private final int myExitCode;

  public ProcessOutput(String stdout, String stderr, int exitCode) {
    myStdout = stdout;
    myExitCode = exitCode;
  }

  public String getStdout() {
    return myStdout;
  }

  public int getExitCode() {
    return myExitCode;
  }
}
