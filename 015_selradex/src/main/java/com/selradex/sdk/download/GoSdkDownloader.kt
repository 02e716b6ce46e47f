package com.selradex.sdk.download

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import com.selradex.i18n.GoBundle
import com.selradex.util.GoUtil
import java.io.IOException
import java.net.URI

/**
 * Go SDKs from a download site. The site is a setting (system property [URL_PROPERTY] or environment variable
 * [URL_VARIABLE]) naming a base URL, a server or a folder on this machine: `<base>/index.json` lists the
 * versions, as `[{"version": "go1.22.1", "stable": true, "files": [{"filename", "os", "arch", "kind"}]}]`, and
 * each archive is at `<base>/<filename>`. Without the setting nothing is downloaded.
 */
class GoSdkDownloader : GoSdkDownloaderDialog<GoDownloadingSdk> {
  override val title: String
    get() = GoBundle.message("go.settings.sdk.download.dialog.title")

  override fun getProgressIconName(): String = "Go SDK versions"

  override fun createDownloadingSdk(version: String, targetPath: String): GoDownloadingSdk = GoDownloadingSdk(version, targetPath, this)

  override fun discoverVersions(os: String, arch: String, includeAll: Boolean, indicator: ProgressIndicator,
                                consumer: (List<String>) -> Unit): Boolean {
    val releases = try {
      readIndex()
    }
    catch (e: IOException) {
      LOG.warn("Cannot read the Go versions: ${e.message}")
      return false
    }
    indicator.checkCanceled()
    val versions = releases
      .filter { includeAll || it.path("stable").asBoolean(false) }
      .filter { archiveOf(it, os, arch) != null }
      .map { it.path("version").asText().removePrefix("go") }
    consumer(versions)
    return true
  }

  /** Where the archive of the version for this system is. */
  @Throws(IOException::class)
  fun archiveUrl(version: String): URI {
    val release = readIndex().firstOrNull { it.path("version").asText() == "go$version" }
                  ?: throw IOException("Go $version is not listed")
    val file = archiveOf(release, GoUtil.systemOS(), GoUtil.systemArch())
               ?: throw IOException("Go $version has no archive for ${GoUtil.systemOS()}/${GoUtil.systemArch()}")
    return resolve(file.path("filename").asText())
  }

  private fun archiveOf(release: JsonNode, os: String, arch: String): JsonNode? =
    release.path("files").firstOrNull { it.path("os").asText() == os && it.path("arch").asText() == arch && it.path("kind").asText() == "archive" }

  private fun readIndex(): List<JsonNode> {
    val index = resolve("index.json").toURL().openStream().use { ObjectMapper().readTree(it) }
    if (!index.isArray) throw IOException("The version list is not a JSON array")
    return index.toList()
  }

  private fun resolve(name: String): URI {
    val base = System.getProperty(URL_PROPERTY) ?: System.getenv(URL_VARIABLE)
               ?: throw IOException("No Go download site is set ($URL_PROPERTY or $URL_VARIABLE)")
    return URI.create(base.trimEnd('/') + "/").resolve(name)
  }

  companion object {
    const val URL_PROPERTY: String = "go.sdk.download.url"
    const val URL_VARIABLE: String = "GO_SDK_DOWNLOAD_URL"
    private val LOG = logger<GoSdkDownloader>()
  }
}
