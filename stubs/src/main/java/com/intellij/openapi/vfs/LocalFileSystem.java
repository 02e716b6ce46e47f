// Stand-in for the host platform: the local disk, seen as virtual files (always current).
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public final class LocalFileSystem extends VirtualFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  @Override
  public String getProtocol() {
    return "file";
  }

  public VirtualFile findFileByPath(String path) {
    return findFileByNioFile(Path.of(path));
  }

  public VirtualFile findFileByNioFile(Path path) {
    Path absolute = path.toAbsolutePath().normalize();
    return Files.exists(absolute, LinkOption.NOFOLLOW_LINKS) ? new LocalFile(absolute) : null;
  }

  public VirtualFile refreshAndFindFileByNioFile(Path path) {
    return findFileByNioFile(path);
  }

  private static final class LocalFile extends VirtualFile {
    private final Path myPath;

    LocalFile(Path path) {
      myPath = path;
    }

    @Override
    public String getName() {
      Path name = myPath.getFileName();
      return name == null ? myPath.toString() : name.toString();
    }

    @Override
    public String getPath() {
      return myPath.toString().replace('\\', '/');
    }

    @Override
    public boolean isDirectory() {
      return Files.isDirectory(myPath);
    }

    @Override
    public boolean isValid() {
      return Files.exists(myPath, LinkOption.NOFOLLOW_LINKS);
    }

    @Override
    public VirtualFile getParent() {
      Path parent = myPath.getParent();
      return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      if (!isDirectory()) return EMPTY_ARRAY;
      try (Stream<Path> children = Files.list(myPath)) {
        return children.sorted().map(LocalFile::new).toArray(VirtualFile[]::new);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public VirtualFileSystem getFileSystem() {
      return getInstance();
    }

    @Override
    public boolean is(VFileProperty property) {
      return property == VFileProperty.SYMLINK && Files.isSymbolicLink(myPath);
    }

    @Override
    public Path toNioPath() {
      return myPath;
    }

    @Override
    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
      Path child = myPath.resolve(name);
      IOException[] failure = new IOException[1];
      VirtualFileManager.getInstance().runChange(List.of(new VFileCreateEvent(requestor, this, name, true)), () -> {
        try {
          Files.createDirectory(child);
        }
        catch (IOException e) {
          failure[0] = e;
        }
      });
      if (failure[0] != null) throw failure[0];
      return new LocalFile(child);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalFile other && other.myPath.equals(myPath);
    }

    @Override
    public int hashCode() {
      return myPath.hashCode();
    }
  }
}
