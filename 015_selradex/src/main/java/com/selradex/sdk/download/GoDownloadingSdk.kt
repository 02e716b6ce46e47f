package com.selradex.sdk.download

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.io.Decompressor
import com.selradex.sdk.GoBasedSdk
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/** A Go SDK of a version that is downloaded into `<targetPath>/go<version>`, the go folder of its archive. */
class GoDownloadingSdk(override val version: String, val targetPath: String, private val downloader: GoSdkDownloader) : GoBasedSdk {
  override val homePath: String
    get() = Path.of(targetPath, "go$version").toString()

  private val started = AtomicBoolean()

  /** Completes with the SDK's folder once it is unpacked. */
  val downloaded: CompletableFuture<Path> = CompletableFuture()

  /** Starts the download on a pooled thread, once. */
  fun startDownload(indicator: ProgressIndicator) {
    if (!started.compareAndSet(false, true)) return
    CompletableFuture.runAsync {
      try {
        downloaded.complete(download(indicator))
      }
      catch (e: Throwable) {
        downloaded.completeExceptionally(e)
      }
    }
  }

  /** Downloads the archive and unpacks it; the SDK's folder must not exist yet. */
  @Throws(IOException::class)
  fun download(indicator: ProgressIndicator): Path {
    val home = Path.of(homePath)
    if (Files.exists(home)) throw IOException("$home exists already")
    val url = downloader.archiveUrl(version)
    val fileName = url.path.substringAfterLast('/')
    Files.createDirectories(home.parent)
    val temp = Files.createTempDirectory(home.parent, ".go$version")
    try {
      val archive = temp.resolve(fileName)
      indicator.text = url.toString()
      url.toURL().openStream().use { Files.copy(it, archive) }
      indicator.checkCanceled()
      val unpacked = temp.resolve("unpacked")
      val decompressor = if (fileName.endsWith(".zip")) Decompressor.Zip(archive) else Decompressor.Tar(archive)
      decompressor.extract(unpacked)
      val goRoot = unpacked.resolve("go")
      if (!Files.isDirectory(goRoot)) throw IOException("$fileName has no go folder")
      Files.move(goRoot, home, StandardCopyOption.ATOMIC_MOVE)
      return home
    }
    finally {
      temp.toFile().deleteRecursively()
    }
  }

  override fun toString(): String = "Go $version (downloading to $homePath)"
}
