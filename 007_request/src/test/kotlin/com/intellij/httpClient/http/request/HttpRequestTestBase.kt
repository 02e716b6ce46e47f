package com.intellij.httpClient.http.request

import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

abstract class HttpRequestTestBase {
  @TempDir
  lateinit var folder: Path
  lateinit var application: HostApplication
  lateinit var project: HostProject

  @BeforeEach
  fun openProject() {
    application = HostApplication.start()
    project = HostProject(folder, application)
  }

  fun envFile(json: String) {
    Files.writeString(folder.resolve("http-client.env.json"), json)
  }

  fun file(text: String) = TestHttpFile(project, text.trimIndent())
}
