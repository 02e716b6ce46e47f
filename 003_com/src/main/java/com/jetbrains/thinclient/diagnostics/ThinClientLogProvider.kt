/*
 * Collects local IDE log directories for log upload and splits them into two entries: sessions
 * that share a fingerprint with the connected host, and all others. The directory scanned is the
 * log directory's parent when the log directory's own name matches the session pattern, otherwise
 * the log directory itself. Host fingerprints come from the project's diagnostics service. Any
 * exception is logged and yields no entries.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.fingerprint.Fingerprint
import com.jetbrains.rd.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.fingerprint.FingerprintJsonManager.Companion.SESSIONS_JSON
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ThinClientLogProvider : LogProvider {
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    val localFingerprintDirRegex = "ic-ide-log(-\\d{4}-\\d{2}-\\d{2}-\\d{6})?".toRegex()
    // currentLogDir is set only when the log directory is itself a session directory; otherwise it
    // stays null and its contents are scanned.
    val (currentLogDir, entrails) = PathManager.getLogDir().let { if (it.name.matches(localFingerprintDirRegex)) it to it.parent else null to it }

    try {
      val hostFingerprints = project?.let {
        runBlockingCancellable {
          // Yields null when there is no project or the call exceeds the timeout, which enables
          // the current-session fallback below.
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.toDuration(DurationUnit.SECONDS)) { ThinClientDiagnosticsService.getInstance(it).getFingerprints() }
        }
      }?.fingerprints

      val matchingIdeLogs = mutableListOf<Path>()
      val otherIdeLogs = mutableListOf<Path>()
      (entrails.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(entrails)))).forEach {
        if (it.isDirectory && it.name.matches(localFingerprintDirRegex)) {
          // A missing sessions file gives an empty list, which never matches host fingerprints.
          val f = it.resolve(SESSIONS_JSON).let { if (it.exists()) FingerprintJsonManager().getFingerprints(it.toPath(), false) else listOf() }

          // without host fingerprints, the current session's directory counts as matching
          if (hasMatchingFp(f, hostFingerprints) || (hostFingerprints == null && it.name == currentLogDir?.name)) matchingIdeLogs.add(it.toPath())
          else otherIdeLogs.add(it.toPath())
        }
      }

      val m = LogProvider.LogsEntry(decodeString("lJ5UZlFlaEFLSx4fSnQZHw=="), matchingIdeLogs)
      val o = LogProvider.LogsEntry(decodeString("AscjekdTt5wi1LXMmSy3wA=="), otherIdeLogs)

      // Both entries are returned even when their lists are empty.
      return listOf(m, o)
    }
    catch (ex: Exception) {
      LOG.error(decodeString("tpBsj3+utfacC1pzIyWoiJx7e2/05w5k"), ex)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // An empty host list matches nothing, and unlike null it disables the fallback, so every
    // directory goes to the second entry.
    if (hostFingerprints.isNullOrEmpty()) return false
    val it = clientFingerprints ?: return false

    for (element in it) {
      if (hostFingerprints.contains(element.fingerprint)) {
        return true
      }
    }

    return false
  }

  companion object {
    /**
     * Seconds, converted when passed to withTimeoutOrNull.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    const val GET_FINGERPRINTS_TIMEOUT = 10
  }
}
