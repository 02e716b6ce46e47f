/*
 * Stops and discards the service's active-component updater, then clears its marked component.
 */
package com.intellij.cwm.plugin.common.control.following

internal class StopActiveComponentUpdater(
  private val service: CodeWithMeEditorMarkService
) : Function0<Unit> {
  override fun invoke() {

    service.activeComponentUpdater?.stop()
    service.activeComponentUpdater = null
    service.markedComponent.set(null)
  }
}
