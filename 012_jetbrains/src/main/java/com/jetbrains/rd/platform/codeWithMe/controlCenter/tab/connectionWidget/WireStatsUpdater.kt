/*
 * Refreshes the model's transport speed text by turning the currently registered wires into
 * presentable text and storing it in transportSpeedStateProperty.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService

/**
 * Updates the model's transport speed text from the registered wires.
 */
internal class WireStatsUpdater(
  private val model: ConnectionConfigInternalWidgetModel,
) {
  /**
   * The text changes only when a caller invokes this, and the registry is read fresh on each call.
   */
  fun update() {
    model.transportSpeedStateProperty.set(
      WireStatsPresentationUtil.getWireStatsPresentableText(
        WireStatsRegistryService.getInstance().registeredWires,
      ),
    )
  }
}
