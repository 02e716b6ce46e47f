package com.jetbrains.rd.platform.codeWithMe.controlCenter

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.ConnectionConfigInternalWidgetModel
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry
import com.jetbrains.rd.platform.codeWithMe.ui.WireStats
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class ConnectionWidgetTest {
  private lateinit var model: ConnectionConfigInternalWidgetModel

  @BeforeEach
  fun start() {
    HostApplication.start()
    model = service<ConnectionConfigInternalWidgetModel>()
  }

  @Test
  fun `timeout entries start from the settings and apply what converts to a positive duration`() {
    val idle = ConnectionTimeoutSettings.idleTimeoutSetting()
    assertEquals(ConnectionConfigDurationEntry.of(idle.value), model.idleTimeoutProperty.value)

    model.idleTimeoutProperty.set(ConnectionConfigDurationEntry("90s"))
    assertEquals(90.seconds, idle.value)
    for (rejected in listOf("soon", "-5s", "0s")) {
      model.idleTimeoutProperty.set(ConnectionConfigDurationEntry(rejected))
      assertEquals(90.seconds, idle.value, rejected)
    }

    model.pingsIntervalProperty.set(ConnectionConfigDurationEntry(" 2s 500ms "))
    assertEquals(2500.milliseconds, ConnectionTimeoutSettings.pingsIntervalSetting().value)
    ConnectionTimeoutSettings.applyPingsInterval(7.seconds)
    assertEquals(ConnectionConfigDurationEntry("7s"), model.pingsIntervalProperty.value)
  }

  @Test
  fun `ping delay entries reach the model, zero included`() {
    model.directPingDelayProperty.set(ConnectionConfigDurationEntry("150ms"))
    model.uiPingDelayProperty.set(ConnectionConfigDurationEntry("1s"))
    assertEquals(150.milliseconds, model.directPingDelay.value)
    assertEquals(1.seconds, model.uiPingDelay.value)
    model.directPingDelayProperty.set(ConnectionConfigDurationEntry("0s"))
    model.uiPingDelayProperty.set(ConnectionConfigDurationEntry("x"))
    assertEquals(Duration.ZERO, model.directPingDelay.value)
    assertEquals(1.seconds, model.uiPingDelay.value)
  }

  @Test
  fun `the transport speed follows the registered wires`() {
    val wireLifetime = LifetimeDefinition()
    WireStatsRegistryService.getInstance().register(wireLifetime, object : WireStats {
      override val name = "main"
      override val receivedBytesPerSecond = 2048L
      override val sentBytesPerSecond = 100L
    })
    awaitText("main: in 2.0 KB/s, out 100 B/s")
    wireLifetime.terminate()
    awaitText("No connection")
  }

  private fun awaitText(expected: String) {
    val deadline = System.nanoTime() + 5_000_000_000
    while (model.transportSpeedStateProperty.value != expected && System.nanoTime() < deadline) Thread.sleep(50)
    assertEquals(expected, model.transportSpeedStateProperty.value)
  }
}
