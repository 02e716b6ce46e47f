package com.intellij.ide.remote

import com.intellij.ide.C.P
import com.intellij.ide.C.W.Wf
import com.intellij.ide.C.W.Ww
import com.intellij.openapi.project.Project
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer

/** A connection's licensing session obtains no licence here (the licence server refuses, the account holds none). */
class LicensingSessionsTest {
  private val project = CompletableFuture<Project>()
  private val onLicense = BiConsumer<Any?, Boolean?> { _, _ -> }
  private val onLicenseUpdate = BiConsumer<Any?, Any?> { _, _ -> }

  @Test
  fun `the floating licence server's session and the account's session each refuse with the licence exception`() {
    assertThrows<P> {
      Wf(null, 'a', 'b', "XX", "1.0", emptyList(), null, "http://localhost:1", project, onLicense, 3, onLicenseUpdate, File("."))
    }
    assertThrows<P> {
      Ww(null, "XX", 'a', "XX", 'b', "1.0", "Product", emptyList(), null, "http://localhost:1", project, 3, onLicense,
         onLicenseUpdate, File("."))
    }
  }
}
