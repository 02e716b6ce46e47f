// Stand-in for the host platform: finds files by URL and tells listeners of changes made through it.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  private final List<AsyncFileListener> myListeners = new CopyOnWriteArrayList<>();

  /** Told of every change of files, before and after it is made. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  public static String constructUrl(String protocol, String path) {
    return protocol + "://" + path;
  }

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  /** Only local files ("file://") are known. */
  public VirtualFile findFileByUrl(String url) {
    String prefix = "file://";
    return url.startsWith(prefix) ? LocalFileSystem.getInstance().findFileByPath(url.substring(prefix.length())) : null;
  }

  public void addAsyncFileListener(AsyncFileListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /** Asks every listener about the events, makes the change, then lets the appliers follow it. */
  void runChange(List<? extends VFileEvent> events, Runnable change) {
    List<AsyncFileListener.ChangeApplier> appliers = new ArrayList<>();
    for (AsyncFileListener listener : myListeners) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(events);
      if (applier != null) appliers.add(applier);
    }
    appliers.forEach(AsyncFileListener.ChangeApplier::beforeVfsChange);
    change.run();
    appliers.forEach(AsyncFileListener.ChangeApplier::afterVfsChange);
  }
}
