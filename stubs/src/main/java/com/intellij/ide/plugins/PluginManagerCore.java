// Stand-in for the host platform: facts about the plug-ins' loading.
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  /** Whether the IDE runs from its sources (a developer's build); the stand-in runs from built classes. */
  public static boolean isRunningFromSources() {
    return false;
  }
}
