// Stand-in for the host platform: the parsed files of a project; with no parser, a file is its text and no tree.
package com.intellij.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class PsiManager {
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<>();
  private final Map<VirtualFile, PsiDirectory> myDirectories = new ConcurrentHashMap<>();

  public PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  /** The file's PSI, the same one each time, or null for a folder or a file gone from disk. */
  public PsiFile findFile(VirtualFile file) {
    if (!file.isValid() || file.isDirectory()) return null;
    return myFiles.computeIfAbsent(file, TextFile::new);
  }

  /** The folder's PSI, the same one each time, or null for a file or a folder gone from disk. */
  public PsiDirectory findDirectory(VirtualFile file) {
    if (!file.isValid() || !file.isDirectory()) return null;
    return myDirectories.computeIfAbsent(file, Directory::new);
  }

  private final class Directory implements PsiDirectory {
    private final VirtualFile myFile;

    Directory(VirtualFile file) {
      myFile = file;
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public VirtualFile getVirtualFile() {
      return myFile;
    }
  }

  private final class TextFile implements PsiFile {
    private final VirtualFile myFile;

    TextFile(VirtualFile file) {
      myFile = file;
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public PsiDirectory getContainingDirectory() {
      VirtualFile parent = myFile.getParent();
      return parent == null ? null : findDirectory(parent);
    }

    @Override
    public VirtualFile getVirtualFile() {
      return myFile;
    }

    /** The text of the file's document, so it follows edits. */
    @Override
    public String getText() {
      Document document = FileDocumentManager.getInstance().getDocument(myFile);
      return document == null ? null : document.getText();
    }

    /** A leaf over the word at the offset (or over the one other character there); null outside the text. */
    @Override
    public PsiElement findElementAt(int offset) {
      String text = getText();
      if (text == null || offset < 0 || offset >= text.length()) return null;
      int start = offset;
      int end = offset + 1;
      if (Character.isJavaIdentifierPart(text.charAt(offset))) {
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
        while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
      }
      return new Leaf(this, new TextRange(start, end), text.substring(start, end));
    }
  }

  private record Leaf(PsiFile file, TextRange range, String text) implements PsiElement {
    @Override
    public PsiFile getContainingFile() {
      return file;
    }

    @Override
    public PsiElement getParent() {
      return file;
    }

    @Override
    public String getText() {
      return text;
    }

    @Override
    public TextRange getTextRange() {
      return range;
    }
  }
}
