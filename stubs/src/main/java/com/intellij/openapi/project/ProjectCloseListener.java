// Stand-in for the host platform: told on the application's message bus when a project closes.
package com.intellij.openapi.project;

import com.intellij.util.messages.Topic;

public interface ProjectCloseListener {
  Topic<ProjectCloseListener> TOPIC = new Topic<>(ProjectCloseListener.class);

  /** The project is about to close; it is still open. */
  default void projectClosing(Project project) {
  }
}
