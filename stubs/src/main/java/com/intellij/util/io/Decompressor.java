// Stand-in for the host platform: unpacks .zip and .tar(.gz) archives into a folder.
package com.intellij.util.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class Decompressor {
  protected final Path mySource;

  protected Decompressor(Path source) {
    mySource = source;
  }

  public abstract void extract(Path outputDir) throws IOException;

  /** The entry's place in the folder; an entry that would land outside it is refused. */
  protected static Path target(Path outputDir, String name) throws IOException {
    Path target = outputDir.resolve(name).normalize();
    if (!target.startsWith(outputDir.normalize())) throw new IOException("Entry outside the target folder: " + name);
    return target;
  }

  public static final class Zip extends Decompressor {
    public Zip(Path source) {
      super(source);
    }

    @Override
    public void extract(Path outputDir) throws IOException {
      try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(mySource)))) {
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
          Path target = target(outputDir, entry.getName());
          if (entry.isDirectory()) {
            Files.createDirectories(target);
          }
          else {
            Files.createDirectories(target.getParent());
            Files.copy(in, target);
          }
        }
      }
    }
  }

  /** A tar archive, gzip-compressed or not; files and folders are unpacked, other entries skipped. */
  public static final class Tar extends Decompressor {
    public Tar(Path source) {
      super(source);
    }

    @Override
    public void extract(Path outputDir) throws IOException {
      InputStream raw = new BufferedInputStream(Files.newInputStream(mySource));
      raw.mark(2);
      boolean gzip = raw.read() == 0x1f && raw.read() == 0x8b;
      raw.reset();
      try (InputStream in = gzip ? new GZIPInputStream(raw) : raw) {
        byte[] header = new byte[512];
        String longName = null;
        while (in.readNBytes(header, 0, 512) == 512 && header[0] != 0) {
          String name = string(header, 0, 100);
          String prefix = string(header, 345, 155);
          if (!prefix.isEmpty()) name = prefix + "/" + name;
          long size = Long.parseLong(string(header, 124, 12).trim().isEmpty() ? "0" : string(header, 124, 12).trim(), 8);
          char type = (char)header[156];
          byte[] data = in.readNBytes((int)size);
          in.skipNBytes((512 - size % 512) % 512);
          if (type == 'L') {
            longName = new String(data, StandardCharsets.UTF_8).replace("\0", "");
            continue;
          }
          if (type == 'x') {
            longName = paxPath(new String(data, StandardCharsets.UTF_8), longName);
            continue;
          }
          if (longName != null) {
            name = longName;
            longName = null;
          }
          Path target = target(outputDir, name);
          if (type == '5') {
            Files.createDirectories(target);
          }
          else if (type == '0' || type == 0) {
            Files.createDirectories(target.getParent());
            Files.write(target, data);
            if ((Integer.parseInt(string(header, 100, 8).trim().isEmpty() ? "0" : string(header, 100, 8).trim(), 8) & 0100) != 0) {
              target.toFile().setExecutable(true);
            }
          }
        }
      }
    }

    private static String paxPath(String records, String current) {
      for (String record : records.split("\n")) {
        int space = record.indexOf(' ');
        if (space >= 0 && record.startsWith("path=", space + 1)) return record.substring(space + 6);
      }
      return current;
    }

    private static String string(byte[] header, int offset, int length) {
      int end = offset;
      while (end < offset + length && header[end] != 0) end++;
      return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }
  }
}
