// Stand-in for the host platform: the terminal plug-in's manager of a project's terminal tabs.
package org.jetbrains.plugins.terminal

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class TerminalToolWindowManager(private val project: Project) {
  private val widgets = CopyOnWriteArrayList<TerminalWidget>()
  private val setupHandlers = CopyOnWriteArrayList<(TerminalWidget) -> Unit>()

  /** The open terminal tabs' widgets. */
  val terminalWidgets: Set<TerminalWidget>
    @JvmName("terminalWidgetSet") get() = getTerminalWidgets()

  /** The same, for callers that call the getter by name. */
  fun getTerminalWidgets(): Set<TerminalWidget> = LinkedHashSet(widgets)

  /** Calls the handler for each terminal opened from now until the disposable is disposed. */
  fun addNewTerminalSetupHandler(handler: (TerminalWidget) -> Unit, parentDisposable: Disposable) {
    setupHandlers.add(handler)
    Disposer.register(parentDisposable) { setupHandlers.remove(handler) }
  }

  /** Opens a terminal tab over the connector. */
  fun createTerminalWidget(ttyConnector: Any?): TerminalWidget {
    val widget = TerminalWidget(ttyConnector)
    widgets.add(widget)
    setupHandlers.forEach { it(widget) }
    return widget
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): TerminalToolWindowManager = project.service()
  }
}

/** A terminal tab's widget, running over its connector. */
class TerminalWidget(val ttyConnector: Any?) {
  val ttyConnectorAccessor: TtyConnectorAccessor = TtyConnectorAccessor(this)
  /** The labels shown beside the tab's title. */
  val labels: MutableList<String> = CopyOnWriteArrayList()
}

/** Reaches a widget's connector. */
class TtyConnectorAccessor(private val widget: TerminalWidget) {
  /** Runs the action with the connector, at once where the widget has one (the stand-in's widgets start with theirs). */
  fun executeWithTtyConnector(action: (Any) -> Unit) {
    widget.ttyConnector?.let(action)
  }
}
