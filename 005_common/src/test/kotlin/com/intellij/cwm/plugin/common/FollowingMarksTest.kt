package com.intellij.cwm.plugin.common

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService
import com.intellij.cwm.plugin.common.control.following.State
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.RdClientId
import com.jetbrains.codeWithMe.model.RdUserModel
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.border.LineBorder

class FollowingMarksTest {
  private val application = HostApplication.start()
  private val me = RdUserModel(RdClientId(ClientId.localId.value), "host")
  private val guest = RdUserModel(RdClientId("guest"), "guest", 1)

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  private fun project(): HostProject = runBlocking { HostProject.open(dir, application) }

  @Test
  fun `the editor mark service shows whom the local user follows or is followed by`() {
    val project = project()
    val marks = CodeWithMeEditorMarkService.getInstance(project)
    val users = UserManager.getInstance(project)
    users.userJoined(guest)
    assertEquals(State.NONE, marks.state.value)

    users.followStarted(guest, me, fullSync = false)
    assertEquals(State.FOLLOWED_BY, marks.state.value)
    users.followStopped(guest)
    assertEquals(State.NONE, marks.state.value)

    users.followStarted(me, guest, fullSync = true)
    assertEquals(State.FULL_SYNC, marks.state.value)
    assertTrue(users.isFullSyncWith(guest))
    users.followStopped(me)
    assertEquals(State.NONE, marks.state.value)
    assertNull(users.lead.value)
    assertFalse(users.isFullSyncWith(guest))

    users.followStarted(me, guest, fullSync = false)
    assertEquals(State.FOLLOWING, marks.state.value)
  }

  @Test
  fun `stopping to follow pauses on the marked component in the lead's colour until the lead leaves`() {
    val project = project()
    val marks = CodeWithMeEditorMarkService.getInstance(project)
    val users = UserManager.getInstance(project)
    users.userJoined(guest)
    users.followStarted(me, guest, fullSync = false)
    val tab = JPanel()
    marks.markedComponent.set(tab)

    users.followStopped(me)
    assertEquals(State.FOLLOWING_STOPPED, marks.state.value)
    assertEquals(guest.getBackgroundColor(), (tab.border as LineBorder).lineColor)
    users.followStarted(guest, me, fullSync = false)
    assertEquals(State.FOLLOWING_STOPPED, marks.state.value, "a paused follow is kept while other following changes")

    users.userLeft(guest)
    assertEquals(State.NONE, marks.state.value)
    assertNull(tab.border)
    assertNull(marks.markedComponent.value)
    assertNull(marks.activeComponentUpdater)
  }

  @Test
  fun `stopping to follow a user who follows back pauses a full sync, and a pause without a marked component ends at once`() {
    val project = project()
    val marks = CodeWithMeEditorMarkService.getInstance(project)
    val users = UserManager.getInstance(project)
    users.userJoined(guest)
    users.followStarted(guest, me, fullSync = true)
    users.followStarted(me, guest, fullSync = true)
    val tab = JPanel()
    marks.markedComponent.set(tab)
    users.followStopped(me)
    assertEquals(State.FULL_SYNC_STOPPED, marks.state.value)

    val other = project()
    val otherMarks = CodeWithMeEditorMarkService.getInstance(other)
    val otherUsers = UserManager.getInstance(other)
    otherUsers.userJoined(guest)
    otherUsers.followStarted(me, guest, fullSync = false)
    otherUsers.followStopped(me)
    assertEquals(State.NONE, otherMarks.state.value)
    assertNull(otherMarks.markedComponent.value)
  }
}
