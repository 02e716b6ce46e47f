// Stand-in for the host platform: hears of a file opened in a tab, with its editors, as soon as it is open.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;
import java.util.EventListener;
import java.util.List;

public interface FileOpenedSyncListener extends EventListener {
  Topic<FileOpenedSyncListener> TOPIC = new Topic<>("file opened (sync)", FileOpenedSyncListener.class);

  default void fileOpenedSync(FileEditorManager source, VirtualFile file, List<FileEditorWithProvider> editorsWithProviders) {
  }
}
