// Stand-in for the host platform: a logger that writes to stderr.
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("idea.log.debug");
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public boolean isDebugEnabled() {
    return DEBUG;
  }

  public boolean isTraceEnabled() {
    return DEBUG;
  }

  public void trace(String message) {
    if (DEBUG) log("TRACE", message, null);
  }

  public void trace(Throwable t) {
    if (DEBUG) log("TRACE", String.valueOf(t.getMessage()), t);
  }

  public void debug(String message) {
    if (DEBUG) log("DEBUG", message, null);
  }

  /** The message followed by the details. */
  public void debug(String message, Object... details) {
    if (DEBUG) {
      StringBuilder text = new StringBuilder(message);
      for (Object detail : details) text.append(detail);
      log("DEBUG", text.toString(), null);
    }
  }

  public void debug(String message, Throwable t) {
    if (DEBUG) log("DEBUG", message, t);
  }

  public void info(String message) {
    log("INFO", message, null);
  }

  public void info(String message, Throwable t) {
    log("INFO", message, t);
  }

  public void warn(String message) {
    log("WARN", message, null);
  }

  public void warn(String message, Throwable t) {
    log("WARN", message, t);
  }

  public void warn(Throwable t) {
    log("WARN", String.valueOf(t.getMessage()), t);
  }

  public void error(String message) {
    log("ERROR", message, null);
  }

  public void error(String message, Throwable t) {
    log("ERROR", message, t);
  }

  public void error(Throwable t) {
    log("ERROR", String.valueOf(t.getMessage()), t);
  }

  private void log(String level, String message, Throwable t) {
    System.err.println(level + " - " + category + " - " + message);
    if (t != null) t.printStackTrace(System.err);
  }
}
