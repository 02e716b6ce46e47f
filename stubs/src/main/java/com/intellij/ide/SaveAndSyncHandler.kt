// Stand-in for the host platform: saves documents and settings and refreshes files from disk.
package com.intellij.ide

abstract class SaveAndSyncHandler {
  /** One request to save; [forceSavingAllSettings] saves settings that did not change too. */
  class SaveTask(val forceSavingAllSettings: Boolean = false)
}
