package com.intellij.llmInstaller

import com.intellij.openapi.util.Disposer
import host.HostApplication
import host.HostProject
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import javax.swing.AbstractButton
import javax.swing.SwingUtilities

/** The application made from the plugin descriptors, and a project for each test. */
open class LLMInstallerTestBase {
  val application: HostApplication = HostApplication.start()
  val project: HostProject = HostProject(Files.createTempDirectory("llm-project"), application)

  init {
    Disposer.register(application, project)
  }

  fun close() {
    Disposer.dispose(application)
  }
}

fun <T> onEdt(task: () -> T): T {
  var result: Result<T>? = null
  SwingUtilities.invokeAndWait { result = runCatching(task) }
  return result!!.getOrThrow()
}

/** Waits, letting the EDT run, until [condition] (checked on the EDT) holds. */
fun waitUntil(what: String, condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 10_000
  while (!onEdt(condition)) {
    check(System.currentTimeMillis() < deadline) { "Timed out waiting until $what" }
    Thread.sleep(10)
  }
}

fun Component.descendants(): List<Component> =
  listOf(this) + ((this as? Container)?.components?.flatMap { it.descendants() } ?: emptyList())

inline fun <reified T : Component> Component.all(): List<T> = descendants().filterIsInstance<T>()

/** Visible itself and in every parent up to [root]. */
fun Component.shownIn(root: Component): Boolean {
  var c: Component? = this
  while (c != null && c !== root) {
    if (!c.isVisible) return false
    c = c.parent
  }
  return c === root
}

fun Component.button(text: String): AbstractButton =
  all<AbstractButton>().singleOrNull { it.text == text } ?: error("No single button \"$text\" in $this")
