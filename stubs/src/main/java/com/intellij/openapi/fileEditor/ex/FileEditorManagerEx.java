// Stand-in for the host platform: the project's editor manager, with what the platform's own code uses of it.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.EditorDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FileEditorManagerEx extends FileEditorManager {
  private final List<EditorDataProvider> myDataProviders = new CopyOnWriteArrayList<>();

  public static FileEditorManagerEx getInstanceEx(Project project) {
    return (FileEditorManagerEx)getInstance(project);
  }

  /** Adds a provider of data for editors until the disposable is disposed. */
  public void registerExtraEditorDataProvider(EditorDataProvider provider, Disposable parentDisposable) {
    myDataProviders.add(provider);
    Disposer.register(parentDisposable, () -> myDataProviders.remove(provider));
  }

  /** Runs the notification of listeners; the stand-in runs it at once. */
  public void notifyPublisher(Runnable runnable) {
    runnable.run();
  }
}
