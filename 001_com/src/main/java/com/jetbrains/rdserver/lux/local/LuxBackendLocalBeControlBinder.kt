/*
 * Decides which Swing components in a window are claimed as backend-converted controls, and binds
 * them. The adapter calls accept for each component, and ACCEPT_SKIP_SUBTREE claims the component
 * together with its children. bind then converts the component with the adapter's session and
 * pauses local painting. Both are tied to the given lifetime. It returns the host component and
 * the model. The only shared state is the logger.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JRootPane
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  companion object {
    private val logger: Logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)
  }

  /**
   * Each check returns false early. An editor is accepted only if it is not forbidden, not a diff
   * editor, not in a settings host window, not in a modal window chain, and not nested in a scroll
   * pane.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    val editor = component.editor

    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) {
      return false
    }

    if (editor.editorKind === EditorKind.DIFF) {
      return false
    }

    // If the window is not a RootPaneContainer, rootPane is null and the comparison with true
    // fails, so this check lets the editor through.
    val rootPane: JRootPane? = (adapter.window as? RootPaneContainer)?.rootPane
    if (rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      return false
    }

    if (adapter.window.isWindowOrItsAncestorModal()) {
      return false
    }

    // The walk goes upward from the editor's outer component, so an editor placed inside another
    // scrollable area is rejected.
    return !component.editor.component.isInsideScrollPane()
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }


  /**
   * Follows parent links from the receiver itself up to the root, and is true if any element on
   * that path is a JScrollPane.
   */
  private fun Component.isInsideScrollPane(): Boolean {
    return TreeTraverse.pathToRoot(this) { it.parent }.any { it is JScrollPane }
  }


  /**
   * The first matching branch wins, so a well-controlizable component is accepted whatever its
   * type. Consoles and editors fall through to DO_NOT_ACCEPT when their checks fail.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
    return when {
      RemoteTransferUIManager.isWellBeControlizable(component) -> LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      component is ConsoleViewImpl && shouldAcceptComponent(component) -> LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      component is EditorComponentImpl && shouldAcceptEditor(component, adapter) -> LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      component is JBCefBrowser.MyPanel -> LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
      else -> LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }
  }

  /**
   * Returns null without binding when the adapter has no session.
   */
  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    if (session == null) {
      logger.error("No RemoteClientSession found for adapter $adapter")
      return null
    }

    val control = component.toBeModel(
      TrackOptions(
        session = session,
        conversionContext = BeConversionContext.LUX
      ), lifetime)
    // Runs after conversion, so the local component stops painting only while a control exists for
    // it.
    suppressPainting(component, lifetime)

    // For editors this reports the editor's scroll pane instead of the inner component.
    val hostComponent = getHostComponent(component)

    return LuxBackendLocalBinder.BindingInfo(
      hostComponent = hostComponent,
      model = LxLocalBeControl(control)
    )
  }

  /**
   * The branch is chosen by runtime type. A JBCef panel needs nothing, and any other type is only
   * warned about and keeps painting.
   */
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    when (component) {
      is EditorComponentImpl -> {
        val editor = component.editor
        editor.suppressEditorPainting(lifetime)
      }

      is LanguageConsoleImpl -> {
        (component.editor as EditorImpl).suppressEditorPainting(lifetime)
        (component.consoleEditor as EditorImpl).suppressEditorPainting(lifetime)
      }

      is ConsoleViewImpl -> {
        (component.editor as EditorImpl).suppressEditorPainting(lifetime)
      }

      is JBCefBrowser.MyPanel -> Unit
      else -> {
        logger.warn("Unexpected component to suppressPainting for: $component")
      }
    }
  }

  private fun EditorImpl.suppressEditorPainting(lifetime: Lifetime) {
    // bracketIfAlive runs the begin step only if the lifetime is still alive and runs the end step
    // when it terminates, so each begin is paired with one end.
    lifetime.bracketIfAlive({ beginSuppressEditorPainting() }, { endSuppressEditorPainting() })
  }

  private fun getHostComponent(component: JComponent): JComponent {
    return when (component) {
      is EditorComponentImpl -> {
        return component.editor.scrollPane
      }
      else -> component
    }
  }

  /**
   * Recurses through owners. For example, a plain window owned by a modal dialog yields true. The
   * recursion stops with false once owner is null.
   */
  private fun Window.isWindowOrItsAncestorModal(): Boolean {
    if (this is Dialog && this.isModal) return true
    return this.owner?.isWindowOrItsAncestorModal() ?: false
  }
}
