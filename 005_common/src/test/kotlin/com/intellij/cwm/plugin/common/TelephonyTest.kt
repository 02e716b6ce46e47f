package com.intellij.cwm.plugin.common

import com.intellij.cwm.plugin.common.control.RdNewUiUserCircle
import com.intellij.cwm.plugin.common.telephony.OpenCallWindowAction
import com.intellij.cwm.plugin.common.telephony.TelephonyManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.nio.file.Path

class TelephonyTest {
  private val application = HostApplication.start()

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  private fun project(): HostProject = runBlocking { HostProject.open(dir, application) }

  /** Waits for what was sent to the event dispatch thread before. */
  private fun flushEdt() = EventQueue.invokeAndWait {}

  @Test
  fun `a call opens the call window with the call's page, unless the call runs in the browser`() {
    val inWindow = project()
    val session = TelephonyManager.getInstance(inWindow).startSession(callInBrowser = false)
    flushEdt()
    val window = ToolWindowManager.getInstance(inWindow).getToolWindow(OpenCallWindowAction.CALL_TOOL_WINDOW_ID)!!
    assertTrue(window.isVisible)
    assertSame(session.browser.component, window.contentManager.contents.single().component)

    val inBrowser = project()
    val browserSession = TelephonyManager.getInstance(inBrowser).startSession(callInBrowser = true)
    flushEdt()
    val browserWindow = ToolWindowManager.getInstance(inBrowser).getToolWindow(OpenCallWindowAction.CALL_TOOL_WINDOW_ID)!!
    assertFalse(browserWindow.isVisible)
    runBlocking { browserSession.showCallWindow().join() }
    assertTrue(browserWindow.isVisible)
  }

  @Test
  fun `the conference's word that the user is in ends a join under way, and only that`() {
    val telephony = TelephonyManager.getInstance(project())
    val session = telephony.startSession(callInBrowser = true)
    runBlocking { session.onConferenceJoined().join() }
    assertFalse(session.conferenceJoined.value)
    assertTrue(telephony.canJoinCall())

    session.joiningCall.set(true)
    runBlocking { session.onConferenceJoined().join() }
    assertTrue(session.conferenceJoined.value)
    assertFalse(session.joiningCall.value)
    assertFalse(telephony.canJoinCall())
  }

  @Test
  fun `the dev tools action shows only while a call is on, and opens the call window`() {
    val project = project()
    val action = application.getAction("CodeWithMe.Telephony.OpenDevTools") as AnAction
    val event = AnActionEvent(project)
    action.update(event)
    assertFalse(event.presentation.isEnabledAndVisible)

    TelephonyManager.getInstance(project).startSession(callInBrowser = true)
    flushEdt()
    action.update(event)
    assertTrue(event.presentation.isEnabledAndVisible)
    action.actionPerformed(event)
    assertTrue(ToolWindowManager.getInstance(project).getToolWindow(OpenCallWindowAction.CALL_TOOL_WINDOW_ID)!!.isVisible)
  }

  @Test
  fun `a user's circle ends where its strings are unpacked`() {
    assertThrows<LinkageError> { RdNewUiUserCircle({ _, _ -> }, {}, { "" }) }
  }
}
