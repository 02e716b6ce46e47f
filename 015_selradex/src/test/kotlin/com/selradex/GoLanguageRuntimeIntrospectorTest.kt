package com.selradex

import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.LanguageRuntimeType.Introspectable
import com.selradex.execution.target.GoLanguageRuntimeConfiguration
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class GoLanguageRuntimeIntrospectorTest {
  @TempDir
  lateinit var bin: Path

  /** The target: this machine, with the test's folder of fake tools first on the PATH. */
  private inner class LocalTarget : Introspectable {
    val commands = mutableListOf<List<String>>()

    override fun promiseExecuteScript(script: List<String>): CompletableFuture<ProcessOutput?> {
      commands.add(script)
      val command = script.toMutableList()
      if ('/' !in command[0]) bin.resolve(command[0]).takeIf { Files.exists(it) }?.let { command[0] = it.toString() }
      val process = ProcessBuilder(command).apply {
        environment()["PATH"] = bin.toString() + File.pathSeparator + System.getenv("PATH")
      }.start()
      process.waitFor(30, TimeUnit.SECONDS)
      val stdout = String(process.inputStream.readAllBytes())
      return CompletableFuture.completedFuture(ProcessOutput(stdout, String(process.errorStream.readAllBytes()), process.exitValue()))
    }
  }

  private fun script(name: String, body: String): Path =
    bin.resolve(name).also { Files.writeString(it, "#!/bin/sh\n$body\n"); it.toFile().setExecutable(true) }

  private fun fakeGo(): Path = script("go", """
    case "$1" in
      env) echo "/home/gopher/go" ;;
      version) echo "go version go1.22.1 linux/amd64" ;;
    esac""".trimIndent())

  private lateinit var type: LanguageRuntimeType<GoLanguageRuntimeConfiguration>

  @BeforeEach
  fun start() {
    HostApplication.start()
    @Suppress("UNCHECKED_CAST")
    type = LanguageRuntimeType.EXTENSION_NAME.extensionList.single { it.id == "GoLanguageRuntime" } as LanguageRuntimeType<GoLanguageRuntimeConfiguration>
  }

  private fun introspect(config: GoLanguageRuntimeConfiguration, target: LocalTarget): GoLanguageRuntimeConfiguration =
    type.createIntrospector(config)!!.introspect(target).get(30, TimeUnit.SECONDS)

  @Test
  fun `a configured go binary gives GOPATH and the version, and the stored musl flag stays`() {
    val go = fakeGo()
    val target = LocalTarget()
    val config = type.createDefaultConfig().apply { goBinaryPath = go.toString(); isMusl = true }
    val result = introspect(config, target)
    assertTrue(result === config)
    assertEquals("/home/gopher/go", config.goPath)
    assertEquals("go1.22.1 linux/amd64", config.goVersion)
    assertTrue(config.isMusl)
    assertEquals(listOf(listOf(go.toString(), "env", "GOPATH"), listOf(go.toString(), "version")), target.commands)
  }

  @Test
  fun `without a binary path, go is looked up on the target, and an Alpine system is musl`() {
    val go = fakeGo()
    script("cat", "echo 'NAME=\"Alpine Linux\"'")
    val config = introspect(type.createDefaultConfig().apply { goPath = "/configured" }, LocalTarget())
    assertEquals(go.toString(), config.goBinaryPath)
    assertEquals("/configured", config.goPath)
    assertEquals("go1.22.1 linux/amd64", config.goVersion)
    assertTrue(config.isMusl)
  }

  @Test
  fun `when no go is found nothing is set and go is not run`() {
    script("which", "exit 1")
    val target = object : Introspectable {
      val local = LocalTarget()
      override fun promiseExecuteScript(script: List<String>): CompletableFuture<ProcessOutput?> =
        local.promiseExecuteScript(if (script[0] == "/usr/bin/which") listOf("which") + script.drop(1) else script)
    }
    val config = type.createIntrospector(type.createDefaultConfig())!!.introspect(target).get(30, TimeUnit.SECONDS)
    assertEquals("", config.goBinaryPath)
    assertEquals("", config.goPath)
    assertEquals("", config.goVersion)
    assertFalse(config.isMusl)
    assertEquals(listOf("which", "cat"), target.local.commands.map { it[0] })
  }
}
