/*
 * Mirrors quick-documentation popups from the current session to every session following it. Each
 * show request draws a fresh id from an atomic counter: the local popup goes through the base
 * implementation, while remote followers get a fetch on their own matching editor through
 * BackendQuickDocHost, tagged with the same id. Closing the local popup runs a shared callback
 * that closes each follower's popup by that id. Link navigation inside the popup replays the new
 * target to followers under the id last shown locally.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.PopupUpdateProcessor
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.getTextControlId
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

internal class BackendDocumentationManager(project: Project) : DocumentationManager(project) {
  /**
   * Ids come from incrementAndGet, so the first request gets 1 and ids never repeat within one
   * manager.
   */
  private val idCounter = AtomicInteger(0)
  /**
   * Id of the request most recently shown locally; link navigation reuses it so followers get the
   * link target under the same id.
   */
  private var currentSessionId = 0
  override fun cancelAndFetchDocInfoByLink(
    component: DocumentationComponent,
    provider: DocumentationCollector,
  ): ActionCallback {
    val element = provider.getElement(false)
    if (element != null) {
      // Followers are sent the link target before the base implementation handles the link
      // locally.
      forEachFollower {
        showJavaDocInfoFor(it, element, currentSessionId)
      }
    }

    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  override fun doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement?>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
  ) {
    // Without an editor or a containing file for originalElement, nothing is shown, neither
    // locally nor for followers.
    val editor = editor ?: return
    val file = originalElement?.containingFile ?: return

    // One id shared by the local popup and every follower popup of this request, so they can later
    // be closed together.
    val sessionId = idCounter.incrementAndGet()

    // Passed to the base implementation in place of closeCallback, so dismissing the local popup
    // also runs the caller's callback and closes every follower's popup with this id.
    val closeAllFollowers = Runnable {
      closeCallback?.run()
      forEachFollower {
        closeDocInfo(it, sessionId)
      }
    }

    // Show the local popup
    doShowJavaDocInfoShow(
      elementFuture,
      requestFocus,
      updateProcessor,
      originalElement,
      documentation,
      useStoredPopupSize,
      onAutoUpdate,
      ClientSessionsUtil.getCurrentSession(project),
      editor,
      file,
      sessionId,
      closeAllFollowers
    )

    // Show follower popups
    forEachFollower {
      // Local followers get a null editor, which the local branch ignores; a remote follower gets
      // an editor only when its selected editor shows the same document, otherwise it is skipped.
      doShowJavaDocInfoShow(
        elementFuture,
        requestFocus,
        updateProcessor,
        originalElement,
        documentation,
        useStoredPopupSize,
        onAutoUpdate,
        it,
        if (it.isLocal) null else findMatchingClientEditor(it, editor.document),
        file,
        sessionId,
        closeAllFollowers
      )
    }
  }

  private fun doShowJavaDocInfoShow(
    elementFuture: CompletableFuture<out PsiElement?>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
    session: ClientProjectSession,
    clientEditor: Editor?,
    psiFile: PsiFile,
    sessionId: Int,
    closeAllFollowers: Runnable,
  ) {
    // Local case
    if (session.isLocal) {
      // Recorded before the base call so link clicks in the resulting popup carry this id.
      currentSessionId = sessionId
      super.doShowJavaDocInfo(
        elementFuture,
        requestFocus,
        updateProcessor,
        originalElement,
        closeAllFollowers,
        documentation,
        useStoredPopupSize,
        onAutoUpdate
      )
      return
    }

    // Follower case
    if (clientEditor == null) {
      // A follower whose selected editor shows a different document gets no popup.
      return // Follower editor not found
    }
    BackendQuickDocHost.getInstance(session).fetchDocumentation(
      clientEditor, psiFile, sessionId
    )
  }

  private inline fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project))
      .followerSessions
      .forEach(task)
  }


  fun showJavaDocInfoFor(session: ClientProjectSession, targetElement: PsiElement, sessionId: Int) {
    if (session.isLocal) {
      currentSessionId = sessionId
      // Focus is requested only when no completion lookup is active in the editor.
      showJavaDocInfo(targetElement, null, LookupManager.getActiveLookup(editor) == null, null)
      return
    }

    val document = editor?.document ?: return
    val file = targetElement.containingFile ?: return
    // The remote fetch needs the follower's editor on the same document; otherwise the follower is
    // skipped.
    val clientEditor = findMatchingClientEditor(session, document) ?: return
    BackendQuickDocHost.getInstance(session).fetchDocumentation(
      clientEditor, file, targetElement, null, sessionId
    )
  }

  // Returns the session's selected editor if it shows the given document
  private fun findMatchingClientEditor(session: ClientProjectSession, document: Document): Editor? {
    // A document with no synchronizer or id for this session cannot be matched, so null is
    // returned.
    val synchronizer = BackendDocumentHost.getInstance(session.appSession).tryGetSynchronizer(document) ?: return null
    val documentId = synchronizer.documentId ?: return null
    val fileEditorManager = session.service<ClientFileEditorManager>()
    val clientEditor = fileEditorManager.selectedTextEditor ?: return null
    // Only the selected editor is compared, so a follower showing the document in a non-selected
    // editor still gets null.
    return if (documentId == clientEditor.getTextControlId()?.documentId) {
      clientEditor
    }
    else {
      null
    }
  }

  fun closeDocInfo(session: ClientProjectSession, sessionId: Int) {
    if (session.isLocal) {
      // The local popup is closed directly
      val basePopup = docInfoHint?.takeIf { it.isVisible } ?: return
      basePopup.cancel()
      return
    }

    BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
  }

}
