package com.jetbrains.thinclient.document

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import host.HostApplication
import host.HostClientAppSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue

class FrontendRequestsTest {
  private val application = HostApplication.start()

  /** A session with the host, as the client has once connected. */
  @Suppress("UNCHECKED_CAST")
  private fun connectedSession(): ClientAppSession {
    val session = HostClientAppSession(application, ClientId("frontend"), ClientKind.GUEST)
    (application.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientAppSession>)
      .registerSession(Disposer.newDisposable(), session)
    return session
  }

  private val publisher get() = application.messageBus.syncPublisher(SaveAndSyncHandlerListener.TOPIC)

  @Test
  fun `the save-and-sync listener asks the host to refresh and to save settings`() {
    val sent = FrontendAsyncRequestExecutor.getInstance(connectedSession()).sent

    publisher.beforeRefresh()
    publisher.beforeSave(SaveAndSyncHandler.SaveTask(forceSavingAllSettings = true), false)
    EventQueue.invokeAndWait {}

    assertEquals(2, sent.size)
    assertTrue(sent[0] is RdRefreshRequest)
    val save = sent[1] as RdSaveSettingsRequest
    assertTrue(save.forceSavingAllSettings)
    assertEquals(false, save.forceExecuteImmediately)
  }

  @Test
  fun `without a session with the host nothing is sent and nothing fails`() {
    publisher.beforeRefresh()
    publisher.beforeSave(SaveAndSyncHandler.SaveTask(), true)
    EventQueue.invokeAndWait {}

    val session = connectedSession()
    assertTrue(FrontendAsyncRequestExecutor.getInstance(session).sent.isEmpty())
  }

  @Test
  fun `the save-all action asks the host to save all documents`() {
    val sent = FrontendAsyncRequestExecutor.getInstance(connectedSession()).sent

    (application.getAction("ThinClient.SaveAll") as AnAction).actionPerformed(AnActionEvent(null))

    assertTrue(sent.single() is RdSaveAllRequest)
  }
}
