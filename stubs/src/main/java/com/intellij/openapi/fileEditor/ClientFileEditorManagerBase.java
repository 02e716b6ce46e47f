// Stand-in for the host platform: one client's editor tabs (a per-client project service); see ClientFileEditorManager.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.fileEditor.impl.EditorComposite;
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel;
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions;
import com.intellij.openapi.vfs.VirtualFile;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/** The members of a client's editor manager that Java and property-style callers see; the suspending ones are in ClientFileEditorManager. */
public interface ClientFileEditorManagerBase extends Disposable {
  EditorComposite createComposite(VirtualFile file, CoroutineScope coroutineScope, Flow<EditorCompositeModel> model);

  FileEditorWithProvider getSelectedEditorWithProvider(VirtualFile file);

  FileEditor getSelectedEditor();

  FileEditorWithProvider getSelectedEditorWithProvider();

  List<FileEditor> getSelectedEditors();

  Editor getSelectedTextEditor();

  List<FileEditor> getEditors(VirtualFile file);

  EditorComposite getComposite(VirtualFile file);

  EditorComposite getComposite(FileEditor editor);

  List<EditorComposite> getAllComposites(VirtualFile file);

  List<EditorComposite> getAllComposites();

  List<FileEditorWithProvider> getEditorsWithProviders(VirtualFile file);

  void removeComposite(EditorComposite composite);

  VirtualFile getSelectedFile();

  List<VirtualFile> getSelectedFiles();

  void setSelectedEditor(VirtualFile file, String providerId);

  FileEditorComposite openFile(VirtualFile file, FileEditorOpenOptions options);

  void closeFile(VirtualFile file, boolean closeAllCopies);

  boolean isFileOpen(VirtualFile file);

  List<VirtualFile> getAllFiles();

  List<FileEditor> getAllEditors();
}
