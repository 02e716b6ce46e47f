// Stand-in for the host platform: a project's editor tabs, one text editor per file; the last one opened is selected.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

@Service(Service.Level.PROJECT)
public class FileEditorManagerImpl extends FileEditorManager {
  private final Project myProject;
  private final Map<VirtualFile, TextEditor> myEditors = new HashMap<>();
  private TextEditor mySelected;

  public FileEditorManagerImpl(Project project) {
    myProject = project;
  }

  /** A new tab is announced on the project's message bus; the stand-in always selects the tab. */
  @Override
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    TextEditor editor;
    boolean opened;
    synchronized (myEditors) {
      editor = myEditors.get(file);
      opened = editor == null;
      if (opened) {
        Document document = FileDocumentManager.getInstance().getDocument(file);
        if (document == null) return new FileEditor[0];
        editor = new FileTextEditor(file, EditorFactory.getInstance().createEditor(document, myProject));
        myEditors.put(file, editor);
      }
      mySelected = editor;
    }
    if (opened) myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
    return new FileEditor[]{editor};
  }

  @Override
  public FileEditor[] getSelectedEditors() {
    synchronized (myEditors) {
      return mySelected == null ? new FileEditor[0] : new FileEditor[]{mySelected};
    }
  }

  private record FileTextEditor(VirtualFile getFile, Editor getEditor) implements TextEditor {
  }
}
