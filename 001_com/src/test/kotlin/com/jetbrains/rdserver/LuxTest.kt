package com.jetbrains.rdserver

import com.intellij.openapi.util.Disposer
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.local.AttachHostComponentAction
import com.jetbrains.rdserver.lux.local.HostComponentListener
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBeControlBinder
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager.LocalComponentsListener
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.event.HierarchyEvent
import javax.swing.JPanel

class LuxTest {
  private val application = HostApplication.start()

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  /** A component whose showing state the test sets. */
  private class HostPanel : JPanel() {
    var showing = false

    override fun isShowing(): Boolean = showing
  }

  /** Counts the bounds updates it is asked for. */
  private class CountingListener : LocalComponentsListener {
    val updates = mutableListOf<Component>()

    override val adapter: LuxComponentAdapter get() = throw UnsupportedOperationException()

    override fun updateBounds(hostComponent: Component, model: LxLocalComponent) {
      updates += hostComponent
    }
  }

  @Test
  fun `the local binder is registered, and a lux window and its flush-aware alarm end where their strings are unpacked`() {
    assertTrue(LuxBackendLocalBinder.EP_NAME.extensionList.any { it is LuxBackendLocalBeControlBinder })
    assertEndsAtUnpacking { Class.forName(LuxComponentAdapter::class.java.name) }
    assertEndsAtUnpacking { Class.forName("com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm") }
  }

  @Test
  fun `attaching a host component sends its visibility and bounds, then follows it`() {
    val panel = HostPanel().apply { showing = true }
    val model = LxLocalBeControl(BeControl())
    val listener = CountingListener()
    val componentListener = HostComponentListener(listener, panel, model)

    AttachHostComponentAction(model, panel, componentListener, listener).invoke()

    assertEquals(true, model.visible.valueOrNull)
    assertEquals(listOf<Component>(panel), listener.updates)
    assertTrue(componentListener in panel.componentListeners && componentListener in panel.hierarchyListeners)
  }

  @Test
  fun `only a change of showing state counts, and bounds are sent only when the component shows`() {
    val panel = HostPanel()
    val model = LxLocalBeControl(BeControl())
    val listener = CountingListener()
    val componentListener = HostComponentListener(listener, panel, model)
    fun event(flags: Long) = HierarchyEvent(panel, HierarchyEvent.HIERARCHY_CHANGED, panel, null, flags)

    componentListener.hierarchyChanged(event(HierarchyEvent.PARENT_CHANGED.toLong()))
    assertEquals(null, model.visible.valueOrNull)

    componentListener.hierarchyChanged(event(HierarchyEvent.SHOWING_CHANGED.toLong()))
    assertEquals(false, model.visible.valueOrNull)
    assertTrue(listener.updates.isEmpty())

    panel.showing = true
    componentListener.hierarchyChanged(event(HierarchyEvent.SHOWING_CHANGED.toLong()))
    assertEquals(true, model.visible.valueOrNull)
    assertEquals(1, listener.updates.size)
  }
}
