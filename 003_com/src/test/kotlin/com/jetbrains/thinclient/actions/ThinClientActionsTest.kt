package com.jetbrains.thinclient.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.codeWithMe.client.sessions.ClientError
import com.jetbrains.rd.platform.codeWithMe.client.sessions.ClientSuccess
import com.jetbrains.rd.platform.codeWithMe.client.sessions.SessionConnector
import com.jetbrains.rd.platform.codeWithMe.client.transport.core.TransportInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.thinclient.actions.timestamps.ContextComponentTimestampModel
import com.jetbrains.thinclient.connection.ClientSessions
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.lang.ref.WeakReference
import javax.swing.JLabel

class ThinClientActionsTest {
  private val application = HostApplication.start()

  @Test
  fun `the drop-wire action drops the transports that carry sessions, which can then be carried anew`() {
    val manager = ClientSessions.getInstance().getClientSessionManager()
    val client = ClientId("guest")
    val wire = TransportInfo("first", LifetimeDefinition())

    assertTrue(SessionConnector.connectSession(client, manager, wire) is ClientSuccess)
    assertTrue(SessionConnector.connectSession(client, manager, TransportInfo("second", LifetimeDefinition())) is ClientError)

    (application.getAction("ThinClient.DropWire") as AnAction).actionPerformed(AnActionEvent(null))

    assertTrue(wire.lifetime.isTerminated)
    assertNull(SessionConnector.connectSession(client, manager, wire))
    assertTrue(SessionConnector.connectSession(client, manager, TransportInfo("third", LifetimeDefinition())) is ClientSuccess)
  }

  @Test
  fun `registering frontend actions ends where the update interceptor unpacks its hidden strings`() {
    val publisher = application.messageBus.syncPublisher(FrontendActionRegistrationListener.TOPIC)

    publisher.afterActionRegistration(listOf(ActionRegistrationModel()))

    assertThrows<LinkageError> { publisher.afterActionRegistration(listOf(ActionRegistrationModel(), ActionBaseModel())) }
  }

  @Test
  fun `timestamps of the same context component are equal, of different ones not`() {
    val component = JLabel()
    val timestamp = ContextComponentTimestampModel(WeakReference(component))

    assertEquals(timestamp, ContextComponentTimestampModel(WeakReference(component)))
    assertEquals(timestamp.hashCode(), ContextComponentTimestampModel(WeakReference(component)).hashCode())
    assertNotEquals(timestamp, ContextComponentTimestampModel(WeakReference(JLabel())))
  }
}
