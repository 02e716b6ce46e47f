// Stand-in for the host platform: fetches a plug-in from the plug-in repository (setting idea.plugins.host, a URL) and puts it into the plug-ins folder (setting idea.plugins.path) for the next start.
package com.intellij.ide.plugins;

import com.intellij.openapi.progress.ProgressIndicator;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class PluginDownloader {
  private final String pluginId;
  private final URL url;
  private Path file;

  private PluginDownloader(String pluginId, URL url) {
    this.pluginId = pluginId;
    this.url = url;
  }

  public static PluginDownloader createDownloader(String pluginId) throws IOException {
    String host = System.getProperty("idea.plugins.host");
    if (host == null) throw new IOException("No plug-in repository is set (idea.plugins.host)");
    return new PluginDownloader(pluginId, new URL(host.replaceAll("/+$", "") + "/" + pluginId + ".zip"));
  }

  /** Downloads the plug-in, telling the indicator the fraction done and stopping once it is cancelled. */
  public void prepareToInstall(ProgressIndicator indicator) throws IOException {
    URLConnection connection = url.openConnection();
    long length = connection.getContentLengthLong();
    Path target = Files.createTempFile(pluginId, ".zip");
    try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(target)) {
      byte[] buffer = new byte[8192];
      long done = 0;
      for (int n; (n = in.read(buffer)) > 0; ) {
        indicator.checkCanceled();
        out.write(buffer, 0, n);
        done += n;
        if (length > 0) indicator.setFraction((double)done / length);
      }
    }
    catch (IOException | RuntimeException e) {
      Files.deleteIfExists(target);
      throw e;
    }
    file = target;
  }

  /** Puts the downloaded plug-in into the plug-ins folder. */
  public void install() throws IOException {
    if (file == null) throw new IOException("Plug-in " + pluginId + " was not downloaded");
    String folder = System.getProperty("idea.plugins.path");
    if (folder == null) throw new IOException("No plug-ins folder is set (idea.plugins.path)");
    Path plugins = Files.createDirectories(Path.of(folder));
    Files.move(file, plugins.resolve(pluginId + ".zip"), StandardCopyOption.REPLACE_EXISTING);
  }
}
