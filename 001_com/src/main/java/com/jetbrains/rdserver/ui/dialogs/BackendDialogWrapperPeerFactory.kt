/*
 * Shows dialogs to the client of the current session. The peer converts the content panel into a
 * model under a new lifetime and subscribes a removal handler to the session's dialog list. Only
 * then does it add the dialog. It returns a future that completes once the handler sees that
 * dialog removed.
 */
package com.jetbrains.rdserver.ui.dialogs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.DialogWrapperPeer
import com.intellij.openapi.ui.DialogWrapperPeerFactory
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.util.concurrent.CompletableFuture

private val logger = Logger.getInstance(BackendDialogWrapperPeerFactory::class.java)

/**
 * Makes the peers that show dialogs to the current client: the dialog's content is converted to a model and added
 * to the client's dialog list; the dialog ends when the client takes it off the list again.
 */
class BackendDialogWrapperPeerFactory : DialogWrapperPeerFactory() {
  // The peer keeps the session that is current when the peer is created, not the one current when
  // it is shown.
  override fun createPeer(wrapper: DialogWrapper, project: Project?, canBeParent: Boolean): DialogWrapperPeer =
    BackendDialogWrapperPeer(wrapper, ClientSessionsUtil.getCurrentSession(application))

  private class BackendDialogWrapperPeer(private val wrapper: DialogWrapper, private val session: ClientAppSession) :
    DialogWrapperPeer() {
    override fun show(): CompletableFuture<Any?> {
      val dialogs = BackendDialogHost.getInstance(session).dialogs
      val lifetime = LifetimeDefinition()
      val closed = CompletableFuture<Any?>()
      // A wrapper with no content panel still yields a dialog, with an empty control as its
      // content.
      val content = wrapper.contentPanel?.toBeModel(TrackOptions(session), lifetime) ?: BeControl()
      val dialog = BeDialog(wrapper.title, content)
      val removedHandler = RemovedDialogHandler(dialog, lifetime, closed)
      // The subscription is made before the add and lives under the same lifetime, which the
      // handler terminates when the dialog is removed.
      dialogs.change(lifetime) { removedHandler(it) }
      logger.info("Showing dialog '${wrapper.title}' to ${session.clientId}")
      dialogs.add(dialog)
      return closed
    }
  }
}
