// Stand-in for the host platform: hears of files opened in editor tabs, on the project's message bus.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

public interface FileEditorManagerListener extends EventListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  default void fileOpened(FileEditorManager source, VirtualFile file) {
  }

  default void selectionChanged(FileEditorManagerEvent event) {
  }

  /** A file was opened in a tab, with its editors, as soon as they are made. */
  default void fileOpenedSync(FileEditorManager source, VirtualFile file, java.util.List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider> editorsWithProviders) {
  }

  default void fileClosed(FileEditorManager source, VirtualFile file) {
  }

  /** Hears of a file about to be opened or closed in a tab, on the project's message bus. */
  interface Before extends EventListener {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor before events", Before.class);

    default void beforeFileOpened(FileEditorManager source, VirtualFile file) {
    }

    default void beforeFileClosed(FileEditorManager source, VirtualFile file) {
    }
  }
}
