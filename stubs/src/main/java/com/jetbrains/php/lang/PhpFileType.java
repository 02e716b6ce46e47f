// Stand-in for the host platform: PHP plug-in, the PHP file type.
package com.jetbrains.php.lang;

import com.intellij.openapi.fileTypes.FileType;

public final class PhpFileType implements FileType {
  public static final PhpFileType INSTANCE = new PhpFileType();

  @Override
  public String getName() {
    return "PHP";
  }
}
