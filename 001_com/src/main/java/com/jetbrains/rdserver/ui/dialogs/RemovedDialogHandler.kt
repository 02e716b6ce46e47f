/*
 * Watches a dialog list for the removal of one dialog. On a Remove event whose old value equals
 * that dialog, it terminates the lifetime and completes the future with null.
 */
package com.jetbrains.rdserver.ui.dialogs

import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IViewableList

import java.util.concurrent.CompletableFuture

class RemovedDialogHandler(
  private val dialog: BeDialog,
  private val lifetime: LifetimeDefinition,
  private val actionCallback: CompletableFuture<Any?>
) : (IViewableList.Event<BeDialog>) -> Boolean {

  override fun invoke(event: IViewableList.Event<BeDialog>): Boolean {
    val dialogRemoved = event is IViewableList.Event.Remove && event.oldValue == dialog

    if (dialogRemoved) {
      lifetime.terminate()
      actionCallback.complete(null)
    }
    // Returns true only for that removal.
    return dialogRemoved
  }
}
