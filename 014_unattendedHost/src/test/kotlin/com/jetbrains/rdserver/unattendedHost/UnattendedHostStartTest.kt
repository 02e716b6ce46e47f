package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.util.Disposer
import com.jetbrains.rdserver.ports.PortDefaults
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The starters keep their packed string tables empty, so each job ends where its class unpacks them. */
class UnattendedHostStartTest {
  private val application = HostApplication.start()

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  /** Fails as a class does whose string table cannot be unpacked: at its first use, or as not loadable after that. */
  private fun assertEndsAtStringTable(job: () -> Unit) {
    val error = assertThrows<Error> { job() }
    assertTrue(error is NoClassDefFoundError ||
               error is ExceptionInInitializerError && error.cause is StringIndexOutOfBoundsException, error.toString())
  }

  @Test
  fun `the launcher's unattended host command ends where the starters unpack their strings`() {
    val universal = application.findStarter("unattendedHostUniversal")
    assertInstanceOf(UnattendedHostUniversalStarter::class.java, universal)
    assertEndsAtStringTable { universal!!.premain(listOf("unattendedHostUniversal", "unattendedHost")) }
    assertEndsAtStringTable { runBlocking { (universal as ModernApplicationStarter).start(listOf("unattendedHostUniversal")) } }
    // the delegate it names
    assertEndsAtStringTable { application.findStarter("unattendedHost") }
    // the direct link: listening ends in the port listener's own table, and no link is given
    assertEndsAtStringTable { UnattendedHostManager.getInstance().initUnattendedMode(null, PortDefaults.DEFAULT) }
    assertNull(UnattendedHostManager.getInstance().remoteDevDirectLink())
  }

  @Test
  fun `an external command line ends where its handlers unpack their strings`() {
    val universal = application.findStarter("unattendedHostUniversal")!!
    assertEndsAtStringTable { runBlocking { universal.processExternalCommandLine(listOf("unattendedHostUniversal", "showDialog"), null) } }
    val showDialog = application.findStarter("showDialog")!!
    assertEndsAtStringTable { runBlocking { showDialog.processExternalCommandLine(listOf("showDialog", "settings"), null) } }
  }
}
