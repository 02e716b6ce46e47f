/*
 * Keeps terminal tabs in step with the session's guests and followers. When guests join, it
 * refreshes the sharing presentation of every backend terminal. When all guests leave, it
 * refreshes them and, 30 seconds later, turns sharing off for each one, except in unattended mode.
 * While followers exist, a disposable owns share labels on terminals that are not yet shared.
 * Terminals opened while guests are present also get the label and presentation. UI work runs on
 * the EDT.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.application
import com.intellij.util.concurrency.EdtExecutorService
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import java.util.concurrent.TimeUnit
import org.jetbrains.plugins.terminal.TerminalToolWindowManager

@Service(Service.Level.PROJECT)
class BackendTerminalUIModifier(private val project: Project) : LifetimedService() {
  /**
   * Each guest-state change ends the current lifetime, so a stop-sharing task already scheduled is
   * skipped if guests return within 30 seconds.
   */
  private val stopSharingTaskLifetime = SequentialLifetimes(serviceLifetime)

  /**
   * Set while followers exist; disposing it removes every share label registered against it.
   */
  private var parentDisposable: Disposable? = null

  init {
    UserManager.getInstance(project).hasGuests.advise(serviceLifetime) { hasGuests ->
      stopSharingTaskLifetime.terminateCurrent()

      // The callbacks below assert the EDT, so the work is deferred, and the project may be
      // disposed by the time it runs.
      application.invokeLater {
        if (project.isDisposed) {
          return@invokeLater
        }

        if (hasGuests) {
          updateTerminalTabTitles()
        }
        else {
          stopTerminalShareSuggesting()
        }
      }
    }

    UserManager.getInstance(project).followers.advise(serviceLifetime) {
      val hasParentDisposable = parentDisposable != null
      val hasFollowers = UserManager.getInstance(project).followers.isNotEmpty()

      // Only transitions act, so repeated follower events don't add the labels a second time.
      if (!hasParentDisposable && hasFollowers) {
        parentDisposable = Disposer.newDisposable()

        // Add the share label only to terminals that are not shared yet
        for (widget in TerminalToolWindowManager.getInstance(project).getTerminalWidgets()) {
          widget.ttyConnectorAccessor.executeWithTtyConnector { connector ->
            if (connector is BackendTtyConnector) {
              if (connector.shared.value) {
                return@executeWithTtyConnector
              }

              // Read the field again, because the connector callback can run after followers left
              // and the field was cleared.
              val parentDisposable = parentDisposable ?: return@executeWithTtyConnector
              BackendTerminalManager.addShareTerminalLabel(widget, parentDisposable)
            }
          }
        }
      }
      else if (hasParentDisposable && !hasFollowers) {
        parentDisposable?.let { Disposer.dispose(it) }
        parentDisposable = null
      }
    }

    TerminalToolWindowManager.getInstance(project).addNewTerminalSetupHandler(
      { widget ->
        if (!UserManager.getInstance(project).hasGuests.value) {
          return@addNewTerminalSetupHandler
        }
        // No label is added until followers appear, since the disposable is still null.
        parentDisposable?.let { BackendTerminalManager.addShareTerminalLabel(widget, it) }
        widget.ttyConnectorAccessor.executeWithTtyConnector {
          BackendTerminalManager.getInstance(project).updateTerminalSharingPresentation(widget)
        }
      },
      this
    )
  }

  private fun updateTerminalTabTitles() {
    ThreadingAssertions.assertEventDispatchThread()

    for (widget in TerminalToolWindowManager.getInstance(project).terminalWidgets) {
      widget.ttyConnectorAccessor.executeWithTtyConnector {
        if (it is BackendTtyConnector) {
          BackendTerminalManager.getInstance(project).updateTerminalSharingPresentation(widget)
        }
      }
    }
  }

  private fun stopTerminalShareSuggesting() {
    ThreadingAssertions.assertEventDispatchThread()

    for (widget in TerminalToolWindowManager.getInstance(project).terminalWidgets) {
      // Reads the connector directly, so widgets whose connector isn't ready yet are skipped here.
      if (widget.ttyConnector is BackendTtyConnector) {
        BackendTerminalManager.getInstance(project).updateTerminalSharingPresentation(widget)
      }
    }

    scheduleMakingAllTerminalsPrivate()
  }

  private fun scheduleMakingAllTerminalsPrivate() {
    if (UnattendedHostManager.getInstance().isUnattendedMode) {
      return
    }

    // next() ends the previous lifetime, so only the newest scheduled task can still act.
    val stopSharingTaskLifetime = stopSharingTaskLifetime.next().lifetime

    EdtExecutorService.getScheduledExecutorInstance().schedule(
      {
        // Checked when the task fires, because guests may have returned or the project closed
        // during the delay.
        if (stopSharingTaskLifetime.isNotAlive || project.isDisposed) {
          return@schedule
        }

        for (widget in TerminalToolWindowManager.getInstance(project).terminalWidgets) {
          if (widget.ttyConnector is BackendTtyConnector) {
            BackendTerminalManager.getInstance(project).updateTerminalSharingState(widget, false)
          }
        }
      },
      30,
      TimeUnit.SECONDS
    )
  }

}
