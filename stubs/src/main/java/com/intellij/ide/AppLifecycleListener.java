// Stand-in for the host platform: hears the stages of the application's life.
package com.intellij.ide;

import com.intellij.util.messages.Topic;
import java.util.List;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("Application lifecycle notifications", AppLifecycleListener.class);

  /** The IDE's frame is created, from the command line's arguments. */
  default void appFrameCreated(List<String> commandLineArgs) {
  }
}
