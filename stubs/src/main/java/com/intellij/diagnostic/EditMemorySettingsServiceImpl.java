// Stand-in for the host platform: the default memory settings service.
package com.intellij.diagnostic;

import java.nio.file.Path;

public class EditMemorySettingsServiceImpl implements EditMemorySettingsService {
  @Override
  public Path getUserOptionsFile() {
    return VMOptions.getUserOptionsFile();
  }

  /** The stand-in keeps no options of its own, so it saves nothing. */
  @Override
  public void save(VMOptions.MemoryKind option, int value) {
  }
}
