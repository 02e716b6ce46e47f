// Stand-in for the host platform: a project's editor tabs, each client's own, one editor per file; the last one opened is selected.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileOpenedSyncListener;
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Service(Service.Level.PROJECT)
public class FileEditorManagerImpl extends com.intellij.openapi.fileEditor.ex.FileEditorManagerEx {
  /** Editor user data: whether the editor's provider works while indexing. */
  public static final com.intellij.openapi.util.Key<Boolean> DUMB_AWARE = com.intellij.openapi.util.Key.create("DUMB_AWARE");

  private final Project myProject;
  private final Map<ClientId, Tabs> myTabs = new HashMap<>();
  private final EditorsSplitters mySplitters = new EditorsSplitters();
  /** The stand-in makes every editor itself, so one provider stands for all. */
  private static final FileEditorProvider PROVIDER = new FileEditorProvider() {
  };

  /** One client's tabs. */
  private static final class Tabs {
    final Map<VirtualFile, FileEditor> editors = new LinkedHashMap<>();
    FileEditor selected;
  }

  private Tabs tabs() {
    return myTabs.computeIfAbsent(ClientId.Companion.getCurrent(), id -> new Tabs());
  }

  public FileEditorManagerImpl(Project project) {
    myProject = project;
  }

  /**
   * A new tab is announced on the project's message bus, and so is a change of the selected tab; the stand-in always
   * selects the tab. A file with a document gets a text editor, a file without one (a diff, say) a plain editor.
   */
  @Override
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    FileEditor editor;
    FileEditor previous;
    boolean opened;
    synchronized (myTabs) {
      Tabs tabs = tabs();
      editor = tabs.editors.get(file);
      opened = editor == null;
      if (opened) {
        if (file.isDirectory()) return new FileEditor[0];
        Document document = FileDocumentManager.getInstance().getDocument(file);
        editor = document == null ? new PlainFileEditor(file)
                                  : new FileTextEditor(file, EditorFactory.getInstance().createEditor(document, myProject));
        tabs.editors.put(file, editor);
      }
      previous = tabs.selected;
      tabs.selected = editor;
    }
    if (opened) {
      myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
      myProject.getMessageBus().syncPublisher(FileOpenedSyncListener.TOPIC)
        .fileOpenedSync(this, file, List.of(new FileEditorWithProvider(editor, PROVIDER)));
    }
    if (previous != editor) {
      myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(
        new FileEditorManagerEvent(this, previous == null ? null : previous.getFile(), previous, file, editor));
    }
    return new FileEditor[]{editor};
  }

  @Override
  public FileEditor[] getSelectedEditors() {
    synchronized (myTabs) {
      FileEditor selected = tabs().selected;
      return selected == null ? new FileEditor[0] : new FileEditor[]{selected};
    }
  }

  @Override
  public FileEditor[] getAllEditors() {
    synchronized (myTabs) {
      return tabs().editors.values().toArray(new FileEditor[0]);
    }
  }

  public EditorsSplitters getSplitters() {
    return mySplitters;
  }

  private static final class PlainFileEditor extends com.intellij.openapi.util.UserDataHolderBase implements FileEditor {
    private final VirtualFile file;

    PlainFileEditor(VirtualFile file) {
      this.file = file;
    }

    @Override
    public VirtualFile getFile() {
      return file;
    }
  }

  private static final class FileTextEditor extends com.intellij.openapi.util.UserDataHolderBase implements TextEditor {
    private final VirtualFile myFile;
    private final Editor myEditor;

    FileTextEditor(VirtualFile file, Editor editor) {
      myFile = file;
      myEditor = editor;
    }

    @Override
    public VirtualFile getFile() {
      return myFile;
    }

    @Override
    public Editor getEditor() {
      return myEditor;
    }

    @Override
    public javax.swing.JComponent getComponent() {
      return myEditor.getContentComponent();
    }
  }
}
