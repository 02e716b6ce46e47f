package com.selradex.sdk.download

import com.intellij.openapi.progress.ProgressIndicator
import com.selradex.sdk.GoBasedSdk

/** What the download dialog needs from a kind of SDK: the versions there are, and an SDK to download. */
interface GoSdkDownloaderDialog<Sdk : GoBasedSdk?> {
  val title: String

  fun getProgressIconName(): String

  /** An SDK of the version that will be downloaded into a folder below [targetPath]. */
  fun createDownloadingSdk(version: String, targetPath: String): Sdk

  /**
   * Finds the versions built for the system and hands them to [consumer] (possibly in several parts); stable
   * ones only unless [includeAll]. False when they could not be read.
   */
  fun discoverVersions(os: String, arch: String, includeAll: Boolean, indicator: ProgressIndicator, consumer: (List<String>) -> Unit): Boolean
}
