package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.Service
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The model of the connection widget of the control center: the connection's idle timeout and pings interval, the
 * direct and UI ping delays entered there, and the transport speed, kept current while the model lives.
 */
@Service(Service.Level.APP)
internal class ConnectionConfigInternalWidgetModel(coroutineScope: CoroutineScope) {
  private val lifetimeDefinition = LifetimeDefinition()

  /** Ends when the model's scope ends. */
  val lifetime: Lifetime get() = lifetimeDefinition

  val idleTimeoutProperty: ConnectionConfigDurationProperty

  val pingsIntervalProperty: ConnectionConfigDurationProperty

  val directPingDelayProperty = ConnectionConfigDurationProperty(ConnectionConfigDurationEntry.of(Duration.ZERO))

  val uiPingDelayProperty = ConnectionConfigDurationProperty(ConnectionConfigDurationEntry.of(Duration.ZERO))

  val directPingDelay = Property(Duration.ZERO)

  val uiPingDelay = Property(Duration.ZERO)

  val transportSpeedStateProperty = Property("")

  init {
    coroutineScope.coroutineContext.job.invokeOnCompletion { lifetimeDefinition.terminate() }
    idleTimeoutProperty = ConnectionIdleTimeoutPropertyInitializer(this)()
    pingsIntervalProperty = PingsIntervalPropertyInitializer(this)()
    directPingDelayProperty.advise(lifetime, DirectPingDelayHandler(this))
    uiPingDelayProperty.advise(lifetime, UiPingDelayHandler(this))
    coroutineScope.launch {
      val updater = WireStatsUpdater(this@ConnectionConfigInternalWidgetModel)
      while (true) {
        updater.update()
        delay(STATS_UPDATE_INTERVAL)
      }
    }
  }

  fun onDirectPingDelayChanged(delay: Duration) = directPingDelay.set(delay)

  fun onUiPingDelayChanged(delay: Duration) = uiPingDelay.set(delay)

  companion object {
    private val STATS_UPDATE_INTERVAL = 1.seconds
  }
}
