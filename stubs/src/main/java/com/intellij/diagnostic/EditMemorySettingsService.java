// Stand-in for the host platform: the service behind the "change memory settings" dialog.
package com.intellij.diagnostic;

import java.nio.file.Path;

public interface EditMemorySettingsService {
  /** The options file that the dialog edits. */
  Path getUserOptionsFile();

  /** Saves a memory option (in megabytes). */
  void save(VMOptions.MemoryKind option, int value);
}
