package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.license.CodeWithMeFlags
import com.intellij.cwm.plugin.license.retry
import com.intellij.cwm.plugin.statistics.CwmSessionStatisticsManager
import com.intellij.cwm.plugin.vcs.BackendLineStatusClientIdRenderer
import com.intellij.cwm.plugin.vcs.HostVcsAppSettings
import com.intellij.cwm.plugin.vcs.vcsClientId
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.openapi.vcs.impl.ActiveChangeListTracker
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import host.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.awt.Color
import java.awt.image.BufferedImage
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.Icon

class VcsTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    HostVcsAppSettings.getInstance().createChangeListsForGuestChanges = false
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  @Test
  fun `the toggle action by its id flips the setting for guests' change lists, and only the owner sees it`() {
    val project = project(application, dir)
    joinGuest(application, guests, "guest", project)
    val action = application.getAction("CodeWithMe.ToggleCreateChangeListForGuestChanges") as ToggleAction
    val event = AnActionEvent(project)
    val settings = HostVcsAppSettings.getInstance()

    action.actionPerformed(event)
    assertTrue(settings.createChangeListsForGuestChanges)
    assertTrue(action.isSelected(event))
    action.actionPerformed(event)
    assertFalse(settings.createChangeListsForGuestChanges)

    action.update(event)
    assertTrue(event.presentation.isEnabledAndVisible)
    ClientId.withClientId(ClientId("guest")) { action.update(event) }
    assertFalse(event.presentation.isEnabledAndVisible)
  }

  @Test
  fun `each guest's changes go to a change list of its own only while the host's setting allows it`() {
    val project = project(application, dir)
    joinGuest(application, guests, "anna", project)
    joinGuest(application, guests, "bert", project)
    val tracker = ActiveChangeListTracker.getInstance(project)
    fun activeFor(name: String) = ClientId.withClientId(ClientId(name)) { tracker.activeChangeListId }

    assertNull(tracker.activeChangeListId)
    assertNull(activeFor("anna"))
    HostVcsAppSettings.getInstance().createChangeListsForGuestChanges = true
    assertNull(tracker.activeChangeListId, "the host's changes go to the default list")
    val anna = activeFor("anna")
    assertEquals(anna, activeFor("anna"))
    assertNotEquals(anna, activeFor("bert"))
    assertEquals(anna, ChangeListManager.getInstance(project).findChangeList("anna")!!.id)
  }

  @Test
  fun `a change in an editor marks its file with the client that made it, shown in that user's colour`() {
    val project = project(application, dir)
    joinGuest(application, guests, "guest", project)
    val user = FollowMeManager.getInstance(project).run {
      clientJoined(ClientId.localId, "host")
      clientJoined(ClientId("guest"), "guest")
    }
    val file = file(project, "A.txt")
    val document = FileDocumentManager.getInstance().getDocument(file)!!
    EditorFactory.getInstance().createEditor(document, project)
    val renderer = application.getExtensions("com.intellij.editorFactoryListener")
      .filterIsInstance<BackendLineStatusClientIdRenderer>().single()

    assertTrue(CodeWithMeColors.USER_1_BG in colours(renderer.getUserIcon(project, file)), "nobody changed it: a question mark")
    ClientId.withClientId(ClientId("guest")) { document.setText("changed") }
    assertEquals(ClientId("guest"), file.vcsClientId)
    assertTrue(user.getBackgroundColor() in colours(renderer.getUserIcon(project, file)))

    ClientId.withClientId(ClientId("gone")) { document.setText("again") }
    assertTrue(CodeWithMeColors.USER_1_BG in colours(renderer.getUserIcon(project, file)), "a client the project does not know")
  }

  @Test
  fun `the lobby reports are retried with growing waits, the last failure is thrown, and the guests count stays at zero or more`() {
    var attempts = 0
    val result = runBlocking {
      CodeWithMeFlags.retry(initialDelayInSeconds = 0.001, maxAttempts = 3) { if (++attempts < 3) error("down") else "done" }
    }
    assertEquals("done" to 3, result to attempts)
    attempts = 0
    val failure = assertThrows<IllegalStateException> {
      runBlocking { CodeWithMeFlags.retry(0.001, 2) { error("down ${++attempts}") } }
    }
    assertEquals("down 2", failure.message)
    assertThrows<IllegalArgumentException> { runBlocking { CodeWithMeFlags.retry(0.001, 0) { } } }

    val statistics = project(application, dir).service<CwmSessionStatisticsManager>()
    statistics.guestConnected()
    statistics.guestDisconnected()
    statistics.guestDisconnected()
    assertEquals(0, statistics.currentGuestsCount)
  }

  private fun file(project: Project, name: String): VirtualFile {
    Files.writeString(Path.of(project.basePath!!).resolve(name), "text")
    return LocalFileSystem.getInstance().findFileByPath("${project.basePath}/$name")!!
  }

  private fun colours(icon: Icon): Set<Color> {
    val image = BufferedImage(icon.iconWidth, icon.iconHeight, BufferedImage.TYPE_INT_ARGB)
    val g = image.createGraphics()
    icon.paintIcon(null, g, 0, 0)
    g.dispose()
    return (0 until image.width).flatMap { x -> (0 until image.height).map { y -> Color(image.getRGB(x, y), true) } }.toSet()
  }
}
