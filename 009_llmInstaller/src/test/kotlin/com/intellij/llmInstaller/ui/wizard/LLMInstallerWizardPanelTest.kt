package com.intellij.llmInstaller.ui.wizard

import com.intellij.llmInstaller.Enterprise
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.LLMInstallerTestBase
import com.intellij.llmInstaller.all
import com.intellij.llmInstaller.button
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.shownIn
import com.intellij.llmInstaller.ui.AiaActivationPlaceholderPanel
import com.intellij.llmInstaller.ui.welcome.FeatureWelcomePanel
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.llmInstaller.waitUntil
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.InplaceButton
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.JEditorPane
import javax.swing.JProgressBar
import javax.swing.JScrollPane
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class LLMInstallerWizardPanelTest : LLMInstallerTestBase() {
  private val settings = listOf("idea.plugins.host", "idea.plugins.path", Enterprise.AI_STATE_PROPERTY, "idea.community.edition")
  private val dialogs = CopyOnWriteArrayList<String>()
  @Volatile private var answer = Messages.CANCEL
  private val repository: Path = Files.createTempDirectory("llm-repository")
  private val plugins: Path = Files.createTempDirectory("llm-plugins").resolve("plugins")
  private val pluginBytes = ByteArray(20_000) { it.toByte() }

  @BeforeEach
  fun setUp() {
    Messages.setHeadlessAnswer { title, message -> dialogs.add("$title: $message"); answer }
  }

  @AfterEach
  fun tearDown() {
    settings.forEach(System::clearProperty)
    close()
  }

  private fun wizard(): LLMInstallerWizardPanel {
    // The wizard is what the AI Assistant tool window shows.
    val toolWindow = onEdt { ToolWindowManager.getInstance(project).getToolWindow("AI Assistant")!! }
    val wizard = toolWindow.contentManager.contents.single().component as LLMInstallerWizardPanel
    waitUntil("the AI availability is known") { !wizard.comment().contains(LLMInstallerBundle.message("panel.activate.free.trial.checking.access")) }
    return wizard
  }

  private fun LLMInstallerWizardPanel.comment(): String =
    all<JEditorPane>().map { it.text }.firstOrNull { "trial" in it || "subscription" in it } ?: ""

  private fun LLMInstallerWizardPanel.installButton() = button(LLMInstallerBundle.message("panel.wizard.install"))

  private fun LLMInstallerWizardPanel.shows(text: String) = onEdt { button(text).shownIn(this) }

  private fun repositoryHasPlugin() = Files.write(repository.resolve("$AI_ASSISTANT_PLUGIN_ID.zip"), pluginBytes)

  private fun useRepository(url: String = repository.toUri().toString()) {
    System.setProperty("idea.plugins.host", url)
    System.setProperty("idea.plugins.path", plugins.toString())
  }

  private fun LLMInstallerWizardPanel.install() = onEdt { installButton().doClick() }

  private fun LLMInstallerWizardPanel.awaitState(state: LLMInstallerWizardPanel.State) = waitUntil("state $state") { this.state.value == state }

  @Test
  fun `the wizard's hooks fill the placeholders and it begins with the install button, noting that a subscription is required`() {
    val wizard = wizard()
    assertEquals(LLMInstallerWizardPanel.State.BEGIN, wizard.state.value)
    assertEquals(1, onEdt { wizard.all<AiaActivationPlaceholderPanel>().size })
    assertTrue(wizard.shows(LLMInstallerBundle.message("panel.wizard.install")))
    assertFalse(wizard.shows(LLMInstallerBundle.message("panel.wizard.restart.ide")))
    assertFalse(onEdt { wizard.all<JProgressBar>().single().shownIn(wizard) })
    assertFalse(onEdt { wizard.all<EditorNotificationPanel>().single().shownIn(wizard) })
    assertTrue(onEdt { wizard.comment() }.contains(LLMInstallerBundle.message("panel.activate.subscription.required")))
    assertTrue(onEdt { wizard.all<javax.swing.JLabel>().any { it.text == LLMInstallerBundle.message("panel.wizard.description") } })
  }

  @Test
  fun `install downloads the plug-in from the repository, puts it into the plug-ins folder and ends with restart`() {
    repositoryHasPlugin()
    useRepository()
    val wizard = wizard()
    wizard.install()
    wizard.awaitState(LLMInstallerWizardPanel.State.END)
    assertArrayEquals(pluginBytes, Files.readAllBytes(plugins.resolve("$AI_ASSISTANT_PLUGIN_ID.zip")))
    waitUntil("the bar is full") { wizard.progressBar.value == 100 }
    assertTrue(wizard.shows(LLMInstallerBundle.message("panel.wizard.restart.ide")))
    assertFalse(wizard.shows(LLMInstallerBundle.message("panel.wizard.install")))
    assertTrue(dialogs.isEmpty())
  }

  @Test
  fun `a failed download or install goes back to the beginning with the error of its stage`() {
    useRepository()
    val wizard = wizard()
    wizard.install()
    waitUntil("the download error") { dialogs.size == 1 }
    wizard.awaitState(LLMInstallerWizardPanel.State.BEGIN)
    assertTrue(dialogs[0].startsWith("Plugin Installation: Cannot download plugin AI Assistant"), dialogs[0])
    assertTrue(wizard.shows(LLMInstallerBundle.message("panel.wizard.install")))

    repositoryHasPlugin()
    System.clearProperty("idea.plugins.path")
    wizard.install()
    waitUntil("the install error") { dialogs.size == 2 }
    wizard.awaitState(LLMInstallerWizardPanel.State.BEGIN)
    assertTrue(dialogs[1].startsWith("Plugin Installation: Plugin AI Assistant was not installed"), dialogs[1])
  }

  @Test
  fun `cancel stops the download without an error message`() {
    val release = CountDownLatch(1)
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/") { exchange ->
      exchange.sendResponseHeaders(200, pluginBytes.size.toLong())
      release.await(10, TimeUnit.SECONDS)
      exchange.responseBody.use { it.write(pluginBytes) }
    }
    server.start()
    try {
      useRepository("http://${server.address.hostString}:${server.address.port}")
      val wizard = wizard()
      wizard.install()
      wizard.awaitState(LLMInstallerWizardPanel.State.INSTALLING)
      waitUntil("the cancel button shows") { wizard.all<InplaceButton>().single().shownIn(wizard) }
      onEdt { wizard.all<InplaceButton>().single().doClick() }
      release.countDown()
      wizard.awaitState(LLMInstallerWizardPanel.State.BEGIN)
      assertTrue(dialogs.isEmpty(), dialogs.toString())
      assertFalse(Files.exists(plugins.resolve("$AI_ASSISTANT_PLUGIN_ID.zip")))
    }
    finally {
      server.stop(0)
    }
  }

  @Test
  fun `an organisation that disabled the assistant gets the banner, and the install starts only once confirmed`() {
    System.setProperty(Enterprise.AI_STATE_PROPERTY, "disabled")
    val wizard = wizard()
    val installAnyway = LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.install.plugin")
    assertTrue(wizard.shows(installAnyway))
    assertFalse(wizard.shows(LLMInstallerBundle.message("panel.wizard.install")))

    onEdt { wizard.button(installAnyway).doClick() }
    assertEquals(1, dialogs.size)
    assertTrue(dialogs[0].startsWith(LLMInstallerBundle.message("panel.activate.organization.disabled.ai.assistant.confirmation.title")))
    assertEquals(LLMInstallerWizardPanel.State.BEGIN, wizard.state.value)

    repositoryHasPlugin()
    useRepository()
    answer = Messages.OK
    onEdt { wizard.button(installAnyway).doClick() }
    wizard.awaitState(LLMInstallerWizardPanel.State.END)
  }

  @Test
  fun `the community edition shows its prompt and offers the trial`() {
    System.setProperty("idea.community.edition", "true")
    val wizard = wizard()
    assertTrue(onEdt { wizard.all<EditorNotificationPanel>().single().shownIn(wizard) })
    assertTrue(onEdt { wizard.comment() }.contains(LLMInstallerBundle.message("panel.activate.free.trial.available")))
  }

  @Test
  fun `a feature page's install action goes back and starts the install`() {
    repositoryHasPlugin()
    useRepository()
    val wizard = wizard()
    val placeholder = onEdt { wizard.all<AiaActivationPlaceholderPanel>().single() }
    onEdt { placeholder.button(WriteDocumentationDescriptor.button).doClick() }
    val page = onEdt { placeholder.components.single() as FeatureWelcomePanel }
    onEdt { page.all<InlineBanner>().single().button(LLMInstallerBundle.message("welcome.install.plugin.banner.action")).doClick() }
    assertTrue(onEdt { placeholder.components.single() is JScrollPane })
    wizard.awaitState(LLMInstallerWizardPanel.State.END)
  }
}
