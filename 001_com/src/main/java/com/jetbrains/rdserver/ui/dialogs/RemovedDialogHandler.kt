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

  override fun invoke(it: IViewableList.Event<BeDialog>): Boolean {
    val removedDialogNonNull = it is IViewableList.Event.Remove && it.oldValue == dialog

    if (removedDialogNonNull) {
      lifetime.terminate()
      actionCallback.complete(null)
    }
    return removedDialogNonNull
  }
}
