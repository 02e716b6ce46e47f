package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.extensions.ExtensionPointName
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class ThinClientLogProviderTest {
  @TempDir
  lateinit var temp: Path

  private val provider: LogProvider

  init {
    HostApplication.start()
    provider = ExtensionPointName<LogProvider>("com.intellij.logProvider").extensionList
      .single { it is ThinClientLogProvider }
  }

  @AfterEach
  fun clearLogDir() {
    System.clearProperty("idea.log.path")
  }

  @Test
  fun `a log folder that is not there is handed over as it is`() {
    val logDir = temp.resolve("log")
    System.setProperty("idea.log.path", logDir.toString())

    assertEquals(listOf(LogProvider.LogsEntry("", listOf(logDir))), provider.getAdditionalLogFiles(null))
  }

  @Test
  fun `a session's own log folder stands for the folder of all sessions' logs`() {
    val sessions = temp.resolve("sessions")
    System.setProperty("idea.log.path", sessions.resolve("ic-ide-log-2024-01-02-030405").toString())

    assertEquals(listOf(LogProvider.LogsEntry("", listOf(sessions))), provider.getAdditionalLogFiles(null))
  }

  @Test
  fun `sorting the logs of sessions ends where the entry names are unpacked from hidden strings`() {
    val current = Files.createDirectories(temp.resolve("ic-ide-log-2024-01-02-030405"))
    Files.createDirectories(temp.resolve("ic-ide-log"))
    System.setProperty("idea.log.path", current.toString())

    assertThrows<IllegalStateException> { provider.getAdditionalLogFiles(null) }
  }
}
