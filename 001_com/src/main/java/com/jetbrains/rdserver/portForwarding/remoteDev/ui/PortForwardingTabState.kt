/*
 * Holds the reactive state of a port forwarding tab. Ports live in three per-kind lists, and
 * allForwardedPorts mirrors them in the order reverse, direct, exposed. Any change to a per-kind
 * list rebuilds the combined list, so its indexes match what removeForwardedPortAt maps back.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import portForwarding.remoteDev.ui.ForwardedPortUiData

internal data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true)
) {
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    for (list in allListsForForwardedPorts) {
      // Each add or remove in any per-kind list triggers a rebuild of allForwardedPorts for the
      // object's whole life.
      list.advise(Lifetime.eternal) { updateAllForwardedPortsList() }
    }
  }

  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var sizeCount = 0
    for (list in allListsForForwardedPorts) {
      sizeCount += list.size
      if (index < sizeCount) {
        // Maps a combined index to a local one. For example, with list sizes 2, 3 and 1, index 3
        // is first below sizeCount 5 in the second list, so the local index is 3+3-5=1.
        return list.removeAt(index + list.size - sizeCount)
      }
    }

    // Reached when the index is at or beyond the total number of ports.
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData.kind).add(portData)
  }

  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) = portsData.forEach { data -> addForwardedPort(data) }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData.kind).remove(portData)
  }

  private fun findTargetForwardedPortsList(portKind: ForwardedPortUiKind): ViewableList<ForwardedPortUiData> = when (portKind) {
    is ForwardedPortUiKind.Reversed -> reverseForwardPorts
    is ForwardedPortUiKind.Direct -> directForwardPorts
    is ForwardedPortUiKind.Exposed -> exposedPorts
  }

  /**
   * The lists are re-added in the same fixed order that removeForwardedPortAt walks.
   */
  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }
}
