// Stand-in for the host platform: makes file pointers that are released with a parent disposable.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

public final class VirtualFilePointerManager {
  private static final VirtualFilePointerManager INSTANCE = new VirtualFilePointerManager();

  public static VirtualFilePointerManager getInstance() {
    return INSTANCE;
  }

  /** The stand-in tells no listener of changes. */
  public VirtualFilePointer create(VirtualFile file, Disposable parentDisposable, VirtualFilePointerListener listener) {
    boolean[] released = new boolean[1];
    Disposer.register(parentDisposable, () -> released[0] = true);
    return () -> released[0] || !file.isValid() ? null : file;
  }
}
