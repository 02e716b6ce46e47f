package com.jetbrains.thinclient.portForwarding

import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.SessionPortForwarding
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/** Lists the ports that the session forwards; the list's holder shows while there are any. */
class ThinClientPortForwardingPanelWidget(private val pfModel: SessionPortForwarding) : BorderLayoutPanel() {
  val suitablePortsComponent: JPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  val myPortsPanelHolder: BorderLayoutPanel = BorderLayoutPanel()
  private val portComponents = HashMap<Int, JComponent>()

  init {
    myPortsPanelHolder.addToCenter(suitablePortsComponent)
    addToCenter(myPortsPanelHolder)
    myPortsPanelHolder.isVisible = pfModel.availablePorts.isNotEmpty()
  }

  /** The host forwards one more port. */
  fun addPort(port: Int) {
    if (!pfModel.availablePorts.add(port)) return
    val component = JLabel(port.toString())
    portComponents[port] = component
    suitablePortsComponent.add(component)
    myPortsPanelHolder.isVisible = true
  }

  /** The host stopped forwarding the port. */
  fun removePort(port: Int) {
    pfModel.availablePorts.remove(port)
    val component = portComponents.remove(port) ?: return
    PortsPanelVisibilityUpdate(this, component, pfModel).invoke()
  }

  companion object {
    /** Non-zero: the holder holds the list of ports (not a notice that there are none), so it shows while there are ports. */
    private const val HOLDER_LISTS_PORTS = 1

    fun portsFlag(): Int = HOLDER_LISTS_PORTS
  }
}
