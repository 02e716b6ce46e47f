package com.intellij.cwm.plugin

import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.following.quickDoc.BackendDocumentationManager
import com.intellij.cwm.plugin.following.quickDoc.BackendQuickDocHost
import com.intellij.diff.editor.DiffVirtualFile
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.jetbrains.codeWithMe.model.RdClientId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rdserver.document.BackendDocumentHost
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class FollowingTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")
  private val guestId = ClientId("guest")

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  @Test
  fun `a guest in the project is a user, shown connected by its connectable user until it leaves`() {
    val project = project(application, dir)
    val following = FollowMeManager.getInstance(project)
    val users = UserManager.getInstance(project)
    val user = following.clientJoined(guestId, "guest")
    assertEquals(listOf(user), users.users)

    val shown = ConnectableUser(user)
    val stranger = ConnectableUser(RdUserModel(RdClientId("stranger"), "stranger"))
    users.connectableUsers.add(shown)
    users.connectableUsers.add(stranger)
    assertTrue(shown.connected.value)
    assertFalse(stranger.connected.value)

    following.clientLeft(guestId)
    assertFalse(shown.connected.value)
    assertTrue(users.users.isEmpty())
    assertNull(following.findUser(guestId))
    assertThrows<IllegalStateException> { following.getUser(guestId) }
  }

  @Test
  fun `following a guest ends where the editor synchronizer unpacks its strings, and leaves no follow behind`() {
    val project = project(application, dir)
    val guest = joinGuest(application, guests, "guest", project)
    val following = FollowMeManager.getInstance(project)
    following.clientJoined(ClientId.localId, "host")
    following.clientJoined(guestId, "guest")

    assertThrows<IllegalArgumentException> { following.registerFollower(guestId, guestId, fullSync = false) }
    assertThrows<LinkageError> { following.registerFollower(ClientId.localId, guestId, fullSync = false) }
    assertThrows<LinkageError> { ClientFollowMeManager.getInstance(localSession(project)).requestFollowing(guest, force = true) }
    assertNull(following.getLead(ClientId.localId))
    assertNull(following.getLead(guestId))
    assertNull(UserManager.getInstance(project).lead.value)
    assertTrue(ClientFollowMeManager.getInstance(guest).followerSessions.isEmpty())

    // a diff the host opens then reaches the diff listener, which opens nothing for the guest who does not follow
    val diff = object : DiffVirtualFile("diff") {
      override fun contentsToByteArray(): ByteArray = throw java.io.IOException("a diff has no text of its own")
    }
    FileEditorManager.getInstance(project).openFile(diff, true)
    assertNull(ClientId.withClientId(guestId) { FileEditorManager.getInstance(project).selectedEditor })
  }

  @Test
  fun `quick documentation shows the host's popup, and closing it closes it for the followers too`() {
    val project = project(application, dir)
    val guest = joinGuest(application, guests, "guest", project)
    Files.writeString(dir.resolve("A.txt"), "text")
    val file = LocalFileSystem.getInstance().findFileByPath("$dir/A.txt")!!
    val psiFile = PsiManager.getInstance(project).findFile(file)!!
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project)
    val element = object : PsiElement {
      override fun getContainingFile() = psiFile
    }
    val documentation = DocumentationManager.getInstance(project) as BackendDocumentationManager
    var closed = 0

    documentation.showJavaDocInfo(editor, psiFile, true)
    documentation.showJavaDocInfo(element, element, true) { closed++ }
    assertTrue(documentation.docInfoHint!!.isVisible)
    documentation.closeDocInfo(localSession(project), 1)
    assertFalse(documentation.docInfoHint!!.isVisible)
    assertEquals(1, closed)

    // a guest sees documentation only in an editor of a document shared with it; its editors end at hidden strings
    documentation.showJavaDocInfoFor(guest, element, 2)
    assertTrue(BackendQuickDocHost.getInstance(guest).sessions.isEmpty())
    BackendDocumentHost.getInstance(guest.appSession).bindDocument(editor.document, file.url)
    assertThrows<LinkageError> { documentation.showJavaDocInfoFor(guest, element, 2) }
  }
}
